/*
 * Subclasses the AndroidX FileProvider and adds or overrides nothing.
 */
package com.privoza.tlt.provider;

import androidx.core.content.FileProvider;

public class  MyFileProvider extends FileProvider {

}
