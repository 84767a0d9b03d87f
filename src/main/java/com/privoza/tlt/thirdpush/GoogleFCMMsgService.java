/*
 * Declares an empty class with no members and no supertype.
 */
package com.privoza.tlt.thirdpush;

public class GoogleFCMMsgService {

}
