/*
 * A lazily loaded fragment whose lazyLoad hook does nothing.
 */
package com.privoza.tlt.ui.fragment;

public class UserProfileFragment extends LazyFragment{

    @Override
    protected void lazyLoad() {
    }
}
