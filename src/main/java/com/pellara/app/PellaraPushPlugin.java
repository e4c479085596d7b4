/*
 * Tells the web page through Capacitor whether Firebase is usable: estado resolves with a
 * "firebase" flag that is true only if a google_app_id string resource exists and
 * FirebaseApp.getApps returns a non-empty list.
 */
package com.pellara.app;

import android.content.Context;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.List;

/**
 * Expõe ao site (via Capacitor) se o Firebase está configurado neste
 * build e ativo.
 */
@CapacitorPlugin(name = "PellaraPush")
public class PellaraPushPlugin extends Plugin {

    @PluginMethod
    public void estado(PluginCall call) {
        JSObject ret = new JSObject();
        ret.put("firebase", firebaseConfigurado(getContext()));
        call.resolve(ret);
    }

    static boolean firebaseConfigurado(Context ctx) {
        try {
            // getIdentifier returns 0 for a missing resource, so the check ends here before any
            // reflection.
            int appId = ctx.getResources().getIdentifier("google_app_id", "string", ctx.getPackageName());
            if (appId == 0) return false;
            // Looked up by reflection, so a build without the Firebase classes lands in the catch
            // and reports false.
            Class<?> firebaseApp = Class.forName("com.google.firebase.FirebaseApp");
            Object apps = firebaseApp.getMethod("getApps", Context.class).invoke(null, ctx);
            return apps instanceof List && !((List<?>) apps).isEmpty();
        } catch (Throwable t) {
            return false;
        }
    }
}
