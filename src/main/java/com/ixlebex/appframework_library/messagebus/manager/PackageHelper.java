/*
 * Loads classes named one per line in two asset files so that the static initializer of each
 * listed class runs. Each method reads its asset through the application instance and skips names
 * outside four package prefixes. It passes the remaining names to Class.forName and logs each
 * outcome under the method's own tag.
 */
package com.ixlebex.appframework_library.messagebus.manager;

import android.util.Log;

import com.ixlebex.appframework_library.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PackageHelper {

    private static final String SUFFIX = "Static";
    private static final String SERVICE_SUFFIX = "Static_Service";
    /**
     * Requires BaseApplication.getInstance() to be set; if it is null, the resulting
     * NullPointerException is caught below and nothing loads.
     */
    public static void loadAllStaticClass() {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStreamReader = new InputStreamReader(BaseApplication.getInstance().getResources().getAssets().open("static.txt"));
            reader = new BufferedReader(inputStreamReader);
            String name = null;
            // Each line is used untrimmed, so a trailing space makes the name fail to load.
            while ((name = reader.readLine()) != null){
                //加入指定包的类
                if (!name.startsWith("com.melbebex") && !name.startsWith("melon.")
                        &&!name.startsWith("com.ixlebex")&& !name.startsWith("com.jc")) {
                    // Skipped names get the same "load error" message as failed loads, so the log
                    // cannot tell them apart.
                    Log.i(SUFFIX, "load error:" + name);
                    continue;
                }
                try {
                    // The one-argument forName initializes the class; catching Throwable also
                    // covers ExceptionInInitializerError and NoClassDefFoundError, so one bad
                    // entry does not stop the loop.
                    Class.forName(name);
                    Log.i(SUFFIX, "load success" + ":" + name);
                } catch (Throwable t) {
                    Log.i(SUFFIX, "load error:" + name);
                }
            }

        } catch (Exception e) {
            // A missing asset or read failure ends the loop; classes already loaded stay
            // initialized.
            e.printStackTrace();
        }
        finally {
            try {
                // Closing the BufferedReader also closes the wrapped reader, so the second close
                // has no further effect.
                if(reader!=null){
                    reader.close();
                }
                if(inputStreamReader!=null){
                    inputStreamReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static void loadAllServiceClass() {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            // Uses the same filter, logging and cleanup as loadAllStaticClass.
            inputStreamReader = new InputStreamReader(BaseApplication.getInstance().getResources().getAssets().open("static_service.txt"));
            reader = new BufferedReader(inputStreamReader);
            String name = null;
            while ((name = reader.readLine()) != null){
                //加入指定包的类
                if (!name.startsWith("com.melbebex") && !name.startsWith("melon.")
                        &&!name.startsWith("com.ixlebex")&& !name.startsWith("com.jc")) {
                    Log.i(SERVICE_SUFFIX, "load error:" + name);
                    continue;
                }
                try {
                    Class.forName(name);
                    Log.i(SERVICE_SUFFIX, "load success" + ":" + name);
                } catch (Throwable t) {
                    Log.i(SERVICE_SUFFIX, "load error:" + name);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if(reader!=null){
                    reader.close();
                }
                if(inputStreamReader!=null){
                    inputStreamReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
