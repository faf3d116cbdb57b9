/*
 * Reports whether Google Play services is usable, working entirely through reflection so that
 * nothing here links against the Play services library. Any failure, including the library being
 * absent, gives false.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;

import com.quadatix.android.gatasdkbase.util.GATALogger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GmsAvailabilityChecker {

    public static boolean isGmsAvailable(Context context) {
        try {
            Class apiAvailabilityClass = Class.forName("com.google.android.gms.common.GoogleApiAvailability");
            Constructor[] declaredConstructors = apiAvailabilityClass.getDeclaredConstructors();
            // After setAccessible, every constructor reports accessible, so the first declared one
            // is used. newInstance passes no arguments, so a constructor that needs some throws,
            // and the method returns false.
            AccessibleObject.setAccessible(declaredConstructors, true);
            Object instance = null;
            for (Constructor constructor : declaredConstructors) {
                if (constructor.isAccessible()) {
                    instance = constructor.newInstance();
                    break;
                }
            }
            Method declaredMethod = apiAvailabilityClass.getDeclaredMethod("isGooglePlayServicesAvailable", Context.class);
            // The boxed result is compared with equals to the boxed SUCCESS constant read from
            // ConnectionResult. A null result throws and is caught.
            Object result = declaredMethod.invoke(instance, context);
            Class connectionResultClass = Class.forName("com.google.android.gms.common.ConnectionResult");
            Field field = connectionResultClass.getField("SUCCESS");
            field.setAccessible(true);
            if (result.equals(field.getInt(connectionResultClass))) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            GATALogger.exception(e);
        } catch (NoSuchMethodException e) {
            GATALogger.exception(e);
        } catch (IllegalAccessException e) {
            GATALogger.exception(e);
        } catch (IllegalArgumentException e) {
            GATALogger.exception(e);
        } catch (InvocationTargetException e) {
            GATALogger.exception(e);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
        return false;
    }
}
