/*
 * Registers the game's SDK adapters with a fresh AndroidSDK by name. Each entry in kObjs is loaded
 * as a class under kbzy.fancy.sdk, created through its no-argument constructor, and registered
 * under its short name. A missing class or failed construction is logged, and the loop moves on to
 * the next name. Called from FancyCallback.onFancyCreate.
 */
package kbzy.fancy.com;

import android.util.Log;

import com.Drabeto.Application.FancyInterface;
import com.Drabeto.F3D.AndroidSDK;

public class InitSDK {
    public static void init(){
        AndroidSDK androidSDK = new AndroidSDK();
        String [] kObjs = {"supersdk","bytedanceSdk"};
        for (String kObj : kObjs ) {
            String szObj = "kbzy.fancy.sdk" + "." + kObj;
            try {
                FancyInterface.IFancySDK obj = (FancyInterface.IFancySDK) Class.forName(szObj).newInstance();
                Log.i("Lod2: ",obj.toString() + kObj);
                androidSDK.registerSDK(kObj, obj);
                Log.i("Lod2: ",kObj+" regist success");
            } catch (ClassNotFoundException e) {
                Log.e("Lod2: ",kObj+" regist false ClassNotFoundException");
            } catch (IllegalAccessException e) {
                Log.e("Lod2: ",kObj+" regist false IllegalAccessException");
            } catch (InstantiationException e) {
                Log.e("Lod2: ",kObj+" regist false InstantiationException");
            }
        }

    }
}
