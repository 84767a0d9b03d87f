/*
 * Marker type with no methods that bounds the view a presenter can attach.
 */
package com.privoza.tlt.base.mvp;

public interface IBaseView {
}
