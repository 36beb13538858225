/*
 * Checks a server for a newer build of the app and, when one is found, shows the update library's
 * dialog. updateApp configures an UpdateAppManager that fetches updateUrl through
 * OkGoUpdateHttpUtil, then checkNewApp hands the response text to parseJson. parseJson compares
 * the server's versionCode with the installed package's versionCode and fills the UpdateAppBean;
 * hasNewApp opens the dialog and noNewApp shows a toast.
 */
package com.evnolia.amss.tools;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;
import com.evnolia.amss.R;
import com.evnolia.amss.juniorPage.set.OkGoUpdateHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApp {

    public static void updateApp(final Activity mActivity, String updateUrl) {

        new UpdateAppManager.Builder()
                .setActivity(mActivity)
                .setHttpManager(new OkGoUpdateHttpUtil())
                .setUpdateUrl(updateUrl)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        // Errors raised during the check are only printed to the log, so the user
                        // is shown nothing for them.
                        e.printStackTrace();
                    }
                })
                .setTopPic(R.drawable.top_2)
                .setThemeColor(R.color.yzzs)
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                    }
                })
                .build()
                .checkNewApp(new UpdateCallback() {

                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The "data" field is read as text and parsed again, which accepts it
                            // either as a nested object or as a JSON-encoded string.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                            int versionCode = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),0).versionCode;
                            // Example: installed versionCode 12 with server versionCode "13"
                            // copies update, version, apk URL, log, size and the constraint flag
                            // into the bean; a server value of "12" or lower takes the else
                            // branch.
                            if (Integer.parseInt(jsonObject1.optString("versionCode")) > versionCode){
                                updateAppBean.setUpdate(jsonObject1.optString("update"))
                                        .setNewVersion(jsonObject1.optString("new_version"))
                                        .setApkFileUrl(jsonObject1.optString("apk_file_url"))
                                        .setUpdateLog(jsonObject1.optString("update_log"))
                                        .setTargetSize(jsonObject1.optString("target_size"))
                                        .setConstraint(jsonObject1.optBoolean("constraint"));
                            }else{
                                // Marking the bean with "No" records that the server offers
                                // nothing newer than the installed build.
                                updateAppBean.setUpdate("No");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // On a JSON or package lookup error the bean is returned as far as it was
                        // filled.
                        return updateAppBean;
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // The dialog uses the top picture and theme colour given to the builder
                        // above.
                        updateAppManager.showDialogFragment();
                    }

                    @Override
                    public void onBefore() {



                    }

                    @Override
                    public void onAfter() {
                    }

                    @Override
                    public void noNewApp(String error) {
                        // The message tells the user the app is already on the latest version; the
                        // error text passed in is not shown.
                        Toast.makeText(mActivity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
