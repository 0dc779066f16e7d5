/*
 * Builds objects by reflection through their no-argument constructor and can keep one instance per
 * class in a SparseArray keyed by the class hash code. Cached calls return the stored instance, or
 * build and store one; uncached calls neither read nor write the cache. Every method is
 * synchronized on the factory because the SparseArray is shared.
 */
package com.calvolin.gamesdk.base;

import android.util.SparseArray;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class BaseFactory {

	
	private SparseArray<Object>	mObjectMap	= new SparseArray<Object>();

    public synchronized  <T> T getObject(Class<T> clazz) {
        return getObject(clazz, false);
    }

    public synchronized <T> T getObject(Class<T> clazz, boolean useCache) {
        Object obj = null;
        if (useCache && (obj = mObjectMap.get(clazz.hashCode())) != null) {
            return (T) obj;
        }
        if (obj == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                // Lets private constructors be used as well.
                constructor.setAccessible(true);
                T result = constructor.newInstance();
                if (useCache) {
                    mObjectMap.put(clazz.hashCode(), result);
                }
                return result;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Reached only after a reflection failure, so the caller gets null.
        return (T) obj;
    }

    public synchronized void removeObject(Class clazz) {
        mObjectMap.remove(clazz.hashCode());
    }

    public synchronized void clearCache() {
        mObjectMap.clear();
    }
	
}
