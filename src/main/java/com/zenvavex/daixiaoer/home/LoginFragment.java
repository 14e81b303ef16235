/*
 * Logs a user in by phone number and SMS code, guarded by a picture-style code check. The SMS
 * button first normalizes the phone, then getCode opens the code panel and puts a server-supplied
 * code into number_code. On confirm the typed code must equal that text before code.sendSms fires.
 * Submit posts phone and SMS code, and callBack stores the returned LoginBean in DXEAppState and
 * shared preferences before going back. The agreement links below the form open screen 3 through
 * listener.JumpFragment with a title and URL.
 */
package com.zenvavex.daixiaoer.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvavex.daixiaoer.DXEAppState;
import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.BaseFragment;
import com.zenvavex.daixiaoer.customview.PhoneEdit;
import com.zenvavex.daixiaoer.customview.SmsEdit;
import com.zenvavex.daixiaoer.network.CallBack;
import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.daixiaoer.network.bean.LoginBean;
import com.zenvavex.daixiaoer.utils.ShareDataUtils;
import com.zenvavex.daixiaoer.utils.WebPathUtil;

public class LoginFragment extends BaseFragment {

    private PhoneEdit phone;

    private SmsEdit code;

    private TextView submit;

    private TextView contract;

    private View login_number_code;

    private TextView number_code;

    private EditText number_et;

    private ImageView background;

    private ImageView iv_loginbg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_style18, container, false);
        phone = view.findViewById(R.id.login_phone);
        iv_loginbg = view.findViewById(R.id.iv_loginbg);
        code = view.findViewById(R.id.login_code);
        submit = view.findViewById(R.id.submit_btn);
        contract = view.findViewById(R.id.login_contract);
        login_number_code = view.findViewById(R.id.login_number_code);
        number_code = view.findViewById(R.id.number_code);
        number_et = view.findViewById(R.id.number_et);
        background = view.findViewById(R.id.background);
        setContract();

        // A code is only requested when checkphone finds a valid 11-digit number; otherwise the
        // missing-number message is shown and nothing is sent.
        code.setOnButtonClick(new SmsEdit.onButtonClick() {
            @Override
            public void allowClick() {
                String phoneNumber = checkphone(phone.getText().toString());
                if (TextUtils.isEmpty(phoneNumber))
                    toast(R.string.no_phone_number, Toast.LENGTH_SHORT);
                else
                    getCode();

            }
        });

        // These four ids are the ones onClickback switches on.
        submit.setOnClickListener(this);
        view.findViewById(R.id.number_refresh).setOnClickListener(this);
        view.findViewById(R.id.number_cancel).setOnClickListener(this);
        view.findViewById(R.id.number_confirm).setOnClickListener(this);

        return view;
    }
//设置注册协议与隐私协议
    private void setContract() {
        // Builds the agreement line from two separate clickable strings appended one after the
        // other. The first opens the registration agreement with WebPathUtil.getWebPath(0), the
        // second the privacy agreement with getWebPath(1).
        String str = getResources().getString(R.string.register_contract);
        SpannableString spString = new SpannableString(str);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the primary text colour with no underline, so it reads as
                // coloured text rather than a default link.
                ds.setColor(getResources().getColor(R.color.colorPrimary_text));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户注册协议");
                bundle.putString("redirect_url", WebPathUtil.getWebPath(0));
                listener.JumpFragment(3, bundle);
            }
        };
        // The span covers the whole string, so tapping anywhere on it opens the page.
        spString.setSpan(clickableSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contract.append(spString);

        String privateContract = getResources().getString(R.string.user_private_contract);
        SpannableString priString = new SpannableString(privateContract);
        ClickableSpan pClickable = new ClickableSpan() {


            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary_text));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户隐私协议");
                bundle.putString("redirect_url", WebPathUtil.getWebPath(1));
                listener.JumpFragment(3, bundle);
            }
        };
        priString.setSpan(pClickable, 0, privateContract.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contract.append(priString);

        // Without LinkMovementMethod the ClickableSpan.onClick callbacks would not fire. The
        // transparent highlight hides the tap flash.
        contract.setMovementMethod(LinkMovementMethod.getInstance());
        contract.setHighlightColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void initTop(View back, TextView title, TextView titleExt) {
        back.setVisibility(View.VISIBLE);
        title.setText("登录");
        // getView() is only non-null after onCreateView, so initTop has to run once the view
        // exists.
        getView().findViewById(R.id.home_top_layout).setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void initPrompt(RelativeLayout layout, ImageView img, TextView title, RelativeLayout close) {

    }

    @Override
    public void onClickback(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                // Submit only checks that both fields are non-empty and sends the raw phone text,
                // not the checkphone result.
                if (TextUtils.isEmpty(phone.getText().toString())
                        || TextUtils.isEmpty(code.getText().toString()))
                    toast("请输入手机号和验证码", Toast.LENGTH_SHORT);
                else {
                    listener.onLoding();
                    RetrofitService.getInstance().startLogin(getContext(), phone.getText().toString(),
                            code.getText().toString(), callBack);
                }
                break;
            case R.id.number_refresh:
                getCode();
                break;
            case R.id.number_cancel:
                login_number_code.setVisibility(View.GONE);
                break;
            case R.id.number_confirm:
                if (TextUtils.isEmpty(number_et.getText().toString())) {
                    toast("请输入图形验证码", Toast.LENGTH_SHORT);
                    break;
                }
                // The check is an exact, case-sensitive string match against the code shown from
                // the server. On a match the SMS goes to the normalized phone and the panel
                // closes.
                if (number_et.getText().toString().equals(number_code.getText().toString())) {
                    String phoneNumber = checkphone(phone.getText().toString());
                    code.sendSms(getActivity(), phoneNumber, number_et.getText().toString(), 37);
                    login_number_code.setVisibility(View.GONE);
                } else {
                    toast("请输入正确的图形验证码", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void onViewRefresh() {

    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    /**
     * Counts as a successful login only when code is 200 and the object is a LoginBean. In that
     * case it marks the bean logged in, publishes it app-wide, and saves the typed phone, uid and
     * token for later launches. Every other result just stops the loading indicator.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public <T> void onSucess(int code, String msg, T object) {
            if (code == 200 && object instanceof LoginBean) {
                LoginBean bean = (LoginBean) object;
                bean.setLogin(true);
                DXEAppState.getInstance().setLoginBean(bean);
                ShareDataUtils.setString(getContext(), "key_user_name", phone.getText().toString());
                ShareDataUtils.setInt(getContext(), "key_uid", bean.getUid());
                ShareDataUtils.setString(getContext(), "key_token", bean.getToken());
                listener.endLoding();
                listener.onBack();
            } else listener.endLoding();
            // The server message is toasted on both success and rejection.
            toast(msg, Toast.LENGTH_SHORT);
        }

        @Override
        public void onFailure(int code, String error) {
            // A transport failure only ends the loading indicator; the user sees no message.
            listener.endLoding();
        }
    };

    private void getCode() {
        String phoneNumber = checkphone(phone.getText().toString());
        if (TextUtils.isEmpty(phoneNumber))
            toast("请输入手机号", Toast.LENGTH_SHORT);
        else {
            // The panel opens before the response arrives, so its refresh button can request a new
            // code even if this request fails.
            login_number_code.setVisibility(View.VISIBLE);
            listener.onLoding();
            RetrofitService.getInstance().getCode(phoneNumber, new CallBack() {
                @Override
                public <T> void onSucess(int code, String msg, T object) {
                    // The success object is cast to String and shown as the code to type. The
                    // loading indicator is ended on every outcome.
                    if (code == 200)
                        number_code.setText((String) object);
                    listener.endLoding();
                }

                @Override
                public void onFailure(int code, String error) {
                    listener.endLoding();
                }
            });
        }
    }

    /**
     * Keeps only digits and needs at least 11 of them. It takes the last 11 and requires the first
     * to be '1', otherwise it returns null; null or empty input also returns null. Example: "+86
     * 138-1234-5678" becomes "8613812345678" (13 digits), whose last 11, "13812345678", start with
     * 1 and are returned. "12345" returns null.
     */
    private String checkphone(String num) {
        if (!TextUtils.isEmpty(num)) {
            String s1 = num.replaceAll("[^0-9]", "");
            if (s1.length() >= 11) {
                String s2 = s1.substring(s1.length() - 11, s1.length());
                if ('1' == s2.charAt(0))
                    return s2;
            }
        }
        return null;
    }

}
