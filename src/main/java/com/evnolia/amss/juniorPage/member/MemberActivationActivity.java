/*
 * Lets a user activate a member card by entering a card number and agreeing to terms before
 * submitting. The number can be typed, or scanned from a QR code into the same field. Submitting
 * posts the number to the Vip activation_info API. Depending on the returned is_store flag, it
 * either opens MemberOpenCardActivity directly or asks for confirmation in a dialog first, passing
 * the number and the raw JSON response; a failed request shows a separate notice dialog. Scanning
 * needs the CAMERA permission and runs in a CaptureFragment placed in fl_my_container, and the
 * scan flag tracks whether that scanner is showing so the back key can close it instead of the
 * screen.
 */
package com.evnolia.amss.juniorPage.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.MemberActivationBeen;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.ToastUtil;
import com.evnolia.amss.web.ShowWebActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import static android.Manifest.permission.CAMERA;

/**
 * 会员-激活
 */
public class MemberActivationActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvDeclaration;
    private TextView tvOpenCard;
    private ImageView ivClear;
    private ImageView ivPhoto;
    private LinearLayout ll;
    private EditText etPassworld;
    private ImageView ivSelection;

    /**
     * Agreement state toggled by ivSelection and mirrored in that view's selected state; the
     * open-card click refuses to submit while it is false.
     */
    boolean selection = false;
    /**
     * Value sent as the card number: the typed number, or the text of a successful scan in initScan.
     */
    String carmi = "";

    Context mContext;
    /**
     * Result of the CAMERA permission check made each time ivPhoto is tapped.
     */
    int hasWriteStoragePermission;
    private FrameLayout fl_my_container;
    /**
     * True only while the scanner is showing, from initScan until a successful decode or a back
     * press; captureFragment is assigned before this turns true, so onKeyDown can use it whenever
     * the flag is set.
     */
    boolean scan = false;
    /**
     * A new instance is created on each scan start and replaces the previous one in the container.
     */
    CaptureFragment captureFragment;

    /**
     * processUIByNet is empty here, so nothing is fetched on entry; the only network call comes
     * from the open-card click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_activation);
        mContext = this;
        processUI();
        processUIByNet();
    }

    private void bindViews() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvDeclaration = findViewById(R.id.tvDeclaration);
        tvOpenCard = findViewById(R.id.tvOpenCard);
        ivClear = findViewById(R.id.ivClear);
        ivPhoto = findViewById(R.id.ivPhoto);
        ivSelection = findViewById(R.id.ivSelection);
        ll = findViewById(R.id.ll);
        fl_my_container = findViewById(R.id.fl_my_container);
        etPassworld = findViewById(R.id.etPassworld);
    }

    @Override
    public void processUI() {
        bindViews();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPassworld.setText("");
            }
        });

        // Flips the flag and the view's selected state together so the two always agree.
        ivSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selection) {
                    selection = false;
                    ivSelection.setSelected(false);
                } else {
                    selection = true;
                    ivSelection.setSelected(true);
                }
            }
        });

        // Opens the agreement page in ShowWebActivity, which receives the address through the url
        // extra.
        tvDeclaration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowWebActivity.class);
                intent.putExtra("url", "https://app.example/index.php?g=App&m=Agreement&a=Index&id=7");
                mContext.startActivity(intent);
            }
        });

        tvOpenCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an empty card number is reported before a missing
                // agreement, and either failure stops the request with a toast.
                if (etPassworld.getText().toString().equals("")){
                    ToastUtil.show(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"请输入卡号");
                    return;
                }
                if (!selection){
                    ToastUtil.show(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"请阅读并同意");
                    return;
                }
                // maps carries the g/m/a routing parameters and map the body; carmi is re-read
                // from the text field here, so a scanned value is sent only as it currently stands
                // in the box, including any edits made after the scan.
                Map<String, String> maps = new HashMap<>();
                maps.put("g", "Api");
                maps.put("a", "activation_info");
                maps.put("m", "Vip");
                Map<String, String> map = new HashMap<>();
                carmi = etPassworld.getText().toString();
                map.put("carmi", carmi);
                PostSubscribe.getData(maps, map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Only is_store values 0 and 1 lead anywhere: 0 goes straight to
                        // MemberOpenCardActivity, 1 first shows the server message for
                        // confirmation, and any other value leaves the user on this screen. This
                        // screen finishes once the next one starts, so back does not return here.
                        MemberActivationBeen been = new Gson().fromJson(result, MemberActivationBeen.class);
                        if (been.getData().getIs_store().equals("0")) {
                            Intent intent = new Intent(mContext, MemberOpenCardActivity.class);
                            intent.putExtra("carmi", carmi);
                            intent.putExtra("result", result);
                            startActivity(intent);
                            finish();
                        } else if (been.getData().getIs_store().equals("1")) {
                            showDiolog(been.getData().getMessage(),result);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // The failure text in errorMsg is not shown; the user sees the fixed
                        // activation notice layout instead.
                        diolog();
                    }
                }, mContext, true));
            }
        });

        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permission already granted the scanner starts at once; otherwise a hint
                // dialog explains the request before the system prompt appears.
                hasWriteStoragePermission = ContextCompat.checkSelfPermission(mContext.getApplicationContext(), CAMERA);
                if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    //有权限，进行相关操作。
                    MemberActivationActivity.this.initScan(6);
                } else {
                    final Dialog dialog = new Dialog(mContext);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_hint, null);
                    dialog.setContentView(view);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    TextView tvContent = view.findViewById(R.id.tvContent);
                    tvContent.setText("此功能需要系统连接权限，请在稍后弹出页面点击【始终允许】授权！");

                    TextView tvSubmit = view.findViewById(R.id.tvSubmit);
                    tvSubmit.setBackground(getResources().getDrawable(R.drawable.text_diolog_right_shape));
                    tvSubmit.setText("去操作");
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 6 is the same value initScan accepts; the hint dialog
                            // closes as soon as the request is issued, and this click does not
                            // start the scanner.
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{CAMERA}, 6);
                            dialog.cancel();
                        }
                    });
                    TextView tvCancel = view.findViewById(R.id.tvCancel);
                    tvCancel.setVisibility(View.VISIBLE);
                    tvCancel.setText("放弃使用");
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    // Touches outside are ignored, so the hint closes through its two buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });

    }

    /**
     * Confirmation dialog for the is_store 1 case, with the server message as content. Confirming
     * continues to MemberOpenCardActivity with the current carmi and the same JSON result, and
     * cancelling only closes the dialog.
     */
    private void showDiolog(String content,String result) {
        final Dialog dialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_hint, null);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setContentView(view);

        TextView tvContent = view.findViewById(R.id.tvContent);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        ImageView ivTitle = view.findViewById(R.id.ivTitle);
        tvTitle.setVisibility(View.VISIBLE);
        ivTitle.setVisibility(View.GONE);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setText(content);

        TextView tvSubmit = view.findViewById(R.id.tvSubmit);
        tvSubmit.setText("确定");
        tvSubmit.setBackground(getResources().getDrawable(R.drawable.text_diolog_right_shape));
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(mContext, MemberOpenCardActivity.class);
                intent.putExtra("carmi", carmi);
                intent.putExtra("result", result);
                startActivity(intent);
                finish();
            }
        });

        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setText("取消");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Back key events with a repeat count of zero are consumed, so a normal back press does
        // not close this dialog; together with the ignored outside touches this leaves the buttons
        // to close it.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Shown when the activation request fails; its tv view closes it, and touches outside do not.
     */
    public void diolog() {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_member_activation, null);
        // Objects.requireNonNull throws at once if the dialog has no window, rather than failing
        // later on a null.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        final TextView tv = view.findViewById(R.id.tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Only i == 6 starts a scan; any other value does nothing.
     */
    public void initScan(int i) {
        if (i == 6) {
            fl_my_container.setVisibility(View.VISIBLE);
            scan = true;
            captureFragment = new CaptureFragment();
            captureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                    // A successful decode closes the scanner and writes the text both to carmi and
                    // to the input field, where the open-card click reads it again.
                    fl_my_container.setVisibility(View.GONE);
                    scan = false;
                    carmi = result;
                    etPassworld.setText(carmi);
                }

                @Override
                public void onAnalyzeFailed() {
                    // On failure only a toast appears; the scanner stays visible and scan stays
                    // true, so back still closes it.
                    Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            });
            // replace swaps out any fragment left in the container by an earlier scan.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        }
    }

    /**
     * Back closes an open scanner by hiding the container and telling the fragment its surface is
     * gone, and otherwise finishes the screen. Both paths consume the event, and other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (scan) {
                    scan = false;
                    fl_my_container.setVisibility(View.GONE);
                    captureFragment.surfaceDestroyed(null);
                } else {
                    back();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    @Override
    public void processUIByNet() {

    }
}
