/*
 * Keeps the app's current network requester. init builds the OkHttp-backed implementation, and
 * getRequest(Class) creates, caches and switches to a NetRequest of the given type. init must run
 * first, because getRequest(Class) passes the stored context to each new requester's init.
 */
package xj.network;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import xj.network.mtOkHttp.OKHttpRequest;

public class NetManger {

    /**
     * Returned by getRequest(); set by init and overwritten by every getRequest(Class) call.
     */
    private static NetRequest instance;
    private static Context mContext;
    /**
     * Requesters already built by getRequest(Class), keyed by the class's simple name, so each
     * type is constructed and initialised once.
     */
    static HashMap<String,NetRequest> mMap=new HashMap();

    public static NetRequest getRequest() {
        return instance;
    }

    public static void init(Context context) {
        try {
            instance =  OKHttpRequest.getInstance();
            // Holding the application context keeps this static field from retaining an Activity.
            mContext=context.getApplicationContext();
            instance.init(mContext);
        } catch (Exception e){
            e.printStackTrace();
        }

    }


    public static <T extends NetRequest> NetRequest getRequest(Class<T> clazz) {
        String tag=clazz.getSimpleName();
        NetRequest instance=mMap.get(tag);
        if(instance==null)
        try {
            Constructor<T> constructor=clazz.getDeclaredConstructor();
            // The constructor may be private, as OKHttpRequest's is, so access checks are lifted
            // before it is called.
            constructor.setAccessible(true);
            instance=constructor.newInstance();
            instance.init(mContext);
            mMap.put(tag,instance);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Makes this requester the default, so a later getRequest() returns it too.
        NetManger.instance=instance;
        return instance;
    }



}
