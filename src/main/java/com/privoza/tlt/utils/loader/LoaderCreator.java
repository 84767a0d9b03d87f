/*
 * Builds AVLoadingIndicatorView instances with a given color. The indicator comes either from a
 * supplied Indicator or from a type name resolved to an Indicator class by reflection. Indicators
 * resolved from names are cached per name and shared by later views of the same type.
 */
package com.privoza.tlt.utils.loader;

import android.content.Context;
import android.util.Log;

import com.wang.avi.AVLoadingIndicatorView;
import com.wang.avi.Indicator;

import java.util.WeakHashMap;

public class LoaderCreator {

    /**
     * Weak keys: an entry can vanish once nothing else holds its key string, and the indicator is
     * then rebuilt on the next request.
     */
    private final static WeakHashMap<String,Indicator> LOAD_TYPE_MAP = new WeakHashMap<>();

    static AVLoadingIndicatorView create(Context context, Indicator indicator,int color){
        final AVLoadingIndicatorView avLoadingIndicatorView = new AVLoadingIndicatorView(context);
        avLoadingIndicatorView.setIndicator(indicator);
        avLoadingIndicatorView.setIndicatorColor(color);
        return avLoadingIndicatorView;
    }

    static AVLoadingIndicatorView create(Context context, String type, int color){
        final AVLoadingIndicatorView avLoadingIndicatorView = new AVLoadingIndicatorView(context);
        // A failed lookup stores null, so the same bad name is retried by reflection, and its
        // stack trace printed again, on every call.
        if(LOAD_TYPE_MAP.get(type) == null){
            final Indicator indicator = getIndicator(type);
            LOAD_TYPE_MAP.put(type,indicator);
        }
        final Indicator cached = LOAD_TYPE_MAP.get(type);
        if(cached != null){
            avLoadingIndicatorView.setIndicator(cached);
        }
        avLoadingIndicatorView.setIndicatorColor(color);

        Log.d("AVLoadingIndicatorView", "create: "+avLoadingIndicatorView.getIndicator().getColor());
        return avLoadingIndicatorView;
    }

    // 名称不含包名时按 AVLoadingIndicatorView 的 indicators 包反射创建
    private static Indicator getIndicator(String name){
        if(name == null || name.isEmpty()) return null;
        final StringBuilder loadName = new StringBuilder();
        // Example: BallClipRotateIndicator becomes
        // com.wang.avi.indicators.BallClipRotateIndicator, while a name containing a dot is loaded
        // as written.
        if(!name.contains(".")){
            final String defaultPackage = AVLoadingIndicatorView.class.getPackage().getName();
            loadName.append(defaultPackage).append(".indicators.");
        }
        loadName.append(name);

        try {
            final Class<?> aClass = Class.forName(loadName.toString());
            // The class needs an accessible no-argument constructor. A missing class, a failed
            // construction or a type that is not an Indicator all end in the catch and return
            // null.
            return (Indicator) aClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
