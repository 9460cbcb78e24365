/*
 * Lets callers invoke a method on this module by name through reflection. The varargs form builds
 * the parameter types from the runtime classes of its arguments and passes them to the explicit
 * form.
 */
package com.dallevex.berry.common.framework;

import android.util.Log;

import com.duowan.auk.module.ArkModule;
import com.duowan.auk.util.Utils;

import java.lang.reflect.Method;

public class BaseModule extends ArkModule {

    public Object metaCall(String methodName, Class<?>[] pClzz, Object[] pArgs) {

        try {
            // getDeclaredMethod finds only methods declared on the concrete class, not inherited
            // ones, and needs exact parameter types.
            Method clzzMethod = getClass().getDeclaredMethod(methodName, pClzz);
            return clzzMethod.invoke(this, pArgs);
        } catch (Exception e) {
            Log.e(this.toString(), String.format("Error_Module: metaCall failed, %s, %s", e.toString(), methodName));
            // Any failure, whether the method is missing or throws, is logged and asserted, and
            // the caller gets null.
            Utils.dwAssert(false);
        }

        return null;
    }


    /**
     * @param methodName 方法名
     * @param pArgs      参数，数量不限定
     * @return 返回被调用方法的出参，如果被调用方法无出参则返回null，方法名或者参数出现类型异常则返回null
     */
    public Object metaCall(String methodName, Object... pArgs) {
        // With no arguments, pClzz stays null, which getDeclaredMethod treats as an empty
        // parameter list.
        Class[] pClzz = null;
        if (null != pArgs && pArgs.length > 0) {
            pClzz = new Class[pArgs.length];
            for (int i = 0; i < pArgs.length; ++i) {
                // Runtime classes are used, so an Integer argument matches an Integer parameter
                // but not int, and a null argument matches only an Object parameter.
                if (null != pArgs[i])
                    pClzz[i] = pArgs[i].getClass();
                else
                    pClzz[i] = Object.class;
            }
        }
        return metaCall(methodName, pClzz, pArgs);
    }
}
