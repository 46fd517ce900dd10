/*
 * Collects feedback text, an optional email and a name, then hands them to
 * SendFeedbackIntentService. An empty feedback text focuses that field and shows
 * EmptyFeedbackDialog; a non-empty email that fails Patterns.EMAIL_ADDRESS shows
 * InvalidEmailDialog, while an empty email passes. A valid form is packed as intent extras with
 * the app's version name, a sending dialog is shown and the service started. The reply comes back
 * as a broadcast to FeedbackReceiver, which is registered in onStart and unregistered in onStop,
 * so replies arrive only while the fragment is started.
 */
package com.welvelix.apphider.b;

import android.accounts.Account;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.welvelix.apphider.R;
import com.welvelix.common.AccountUtil;
import com.welvelix.common.DebugLogger;
import com.welvelix.common.feedback.SendFeedbackIntentService;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;

/**
 * 提供意见反馈的表单界面
 */
public class FeedbackFragment extends Fragment {

    static DebugLogger LOG = new DebugLogger(FeedbackFragment.class.getSimpleName());

    private EditText feedbackText;
    private EditText emailText;
    private EditText nameText;

    private FeedbackReceiver receiver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables this fragment's send item, which onCreateOptionsMenu inflates.
        setHasOptionsMenu(true);

        // getView() returns the layout inflated in onCreateView, which has already run at this
        // point.
        feedbackText = (EditText) getView().findViewById(R.id.et_feedback);
        emailText = (EditText) getView().findViewById(R.id.et_email);

        // The email field is pre-filled with the first account's name when AccountUtil returns any
        // accounts; a null or empty array leaves it blank.
        Account accounts[] = AccountUtil.getAccounts(getSupportActivity());
        if (accounts != null && accounts.length > 0) {
            emailText.setText(accounts[0].name);
        }

        nameText = (EditText) getView().findViewById(R.id.et_name);
        // Created once per activity creation; onStart registers it and onStop unregisters it.
        receiver = new FeedbackReceiver(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Existing menu items are cleared before the send item from actions_send_feedback is
        // added.
        menu.clear();

        inflater.inflate(R.menu.actions_send_feedback, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.mi_send:
                // 发送意见反馈
                if (TextUtils.isEmpty(feedbackText.getText().toString())) {
                    // 反馈内容不能为空
                    feedbackText.requestFocus();
                    EmptyFeedbackDialog.newInstance().show(getSupportFragmentManager());

                } else {
                    String emailStr = emailText.getText().toString();
                    // The email is optional: only a non-empty value is checked, so an empty field
                    // passes while text with no @ sign is rejected.
                    if (!TextUtils.isEmpty(emailStr)
                            && !Patterns.EMAIL_ADDRESS.matcher(emailStr).matches()) {
                        // Email地址无效
                        emailText.requestFocus();
                        InvalidEmailDialog.newInstance().show(getSupportFragmentManager());

                    } else {

                        // Stays empty if the package lookup fails; the error is logged and the
                        // feedback is still sent.
                        String version = "";
                        try {
                            PackageInfo info = getSupportActivity().getPackageManager()
                                    .getPackageInfo(getSupportActivity().getPackageName(), 0);
                            version = info.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            LOG.error(e.getMessage());
                        }

                        Intent intent = new Intent(getSupportActivity(), SendFeedbackIntentService.class);
                        // Each field goes out as a string extra, and the email and name may be
                        // empty strings.
                        intent.putExtra("productName", getString(R.string.internal_app_name));
                        intent.putExtra("productVersion", version);
                        intent.putExtra("advice", feedbackText.getText().toString());
                        intent.putExtra("mailAddress", emailText.getText().toString());
                        intent.putExtra("userName", nameText.getText().toString());
                        // 显示发送中的对话框
                        SendingDialog.newInstance().show(getSupportFragmentManager(), "sendingDataDialog");
                        // 启动发送意见反馈的服务
                        getSupportActivity().startService(intent);
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(R.string.navigation_feed_back));

        // 注册接收器用于获取意见反馈发送的结果
        IntentFilter filter = new IntentFilter("com.thinkeyah.common.intent.action.SEND_FEEDBACK_RESPONSE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The receiver is registered on the activity, so onStop unregisters it from that same
        // activity.
        getSupportActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop pairs with the registration in onStart; a reply
        // broadcast while stopped is not received here.
        getSupportActivity().unregisterReceiver(receiver);
        super.onStop();
    }
}
