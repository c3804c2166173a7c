/*
 * Logs the user in, either through a real password check or, when Contants_Sys.LOGIN_TYPE is 0,
 * through a test screen that skips it. In password mode, onCreate fills the three boxes from the
 * launch extras or from the account saved in DBService_session and, if an id is found, logs in at
 * once with the boxes locked; otherwise it waits for the submit button. loginByPwd checks the
 * input, sends UID and PWD through the Biz_Base for SID_LOGIN on a worker thread, parses the saved
 * XML reply into a LoginVo and handles the result on the main thread. Success opens WelcomeAct, a
 * first login opens SubAct to change the password, and failures unlock editing through unlockEdit.
 */
package com.meltavan.sb.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.meltavan.sb.R;
import com.meltavan.sb.biz.BizManager;
import com.meltavan.sb.biz.Biz_Base;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.commons.Contants_Sys;
import com.meltavan.sb.db.DBService_session;
import com.meltavan.sb.fragment.form.BbManager;
import com.meltavan.sb.utils.PreferenceUtils;
import com.meltavan.sb.utils.Utils;
import com.meltavan.sb.vo.LoginVo;
import com.meltavan.sb.xml.LoginParser;

import java.io.FileInputStream;
import java.io.IOException;

import org.xml.sax.SAXException;

public class LoginAct extends Activity {
    private EditText login_id;
    private EditText login_phone;
    private EditText login_pwd;
    private Button login_submit;
    // 传递参数
    private String _uid, _pwd, _phone;
    // 请求响应
    private LoginVo vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only modes 2 and 0 are handled here, and each sets its own layout.
        if (Contants_Sys.LOGIN_TYPE == 2) {
            setContentView(R.layout.act_login_pwd);
            login_id = (EditText) findViewById(R.id.login_id);
            login_pwd = (EditText) findViewById(R.id.login_pwd);
            login_phone = (EditText) findViewById(R.id.login_phone);
            login_submit = (Button) findViewById(R.id.login_submit);
            login_id.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Uppercases the id as it is typed, using a three-step cycle because changing
                    // the text inside afterTextChanged calls this method again. Example: typing
                    // "a" at state 0 stores "A", moves to 1 and clears the box; the clear comes
                    // back here at state 1, which moves to 2 and appends "A"; that append comes
                    // back at state 2, which resets to 0 for the next keystroke.
                    if (changeCase == 0) {
                        tmpText = s.toString().toUpperCase();
                        // 如果改变之前等于空，则不进行case2触发
                        if (s.toString().equals("")) {
                            changeCase = 0;
                        } else {
                            changeCase = 1;
                        }
                        s.clear();
                    } else if (changeCase == 1) {
                        changeCase = 2;
                        s.append(tmpText);
                    } else {
                        changeCase = 0;
                    }
                }
            });
            login_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fields are set from the boxes before each call because loginByPwd checks
                    // the boxes but sends the fields.
                    _uid = login_id.getText().toString();
                    _pwd = login_pwd.getText().toString();
                    _phone = login_phone.getText().toString();
                    loginByPwd();
                }
            });

            // Extras from the launching screen take priority; the saved account is used only when
            // no uid is passed.
            _uid = getIntent().getStringExtra("uid");
            _pwd = getIntent().getStringExtra("pwd");
            _phone = getIntent().getStringExtra("phone");
            if (_uid != null && _uid.length() > 0) {
                login_id.setText(_uid);
                login_pwd.setText(_pwd);
                login_phone.setText(_phone);
                // The boxes and the button stay locked during automatic login, and unlockEdit
                // reopens them if the login fails.
                Utils.setViewEnabled(this, login_id, false);
                Utils.setViewEnabled(this, login_pwd, false);
                Utils.setViewEnabled(this, login_phone, false);
                Utils.setViewEnabled(this, login_submit, false);
                loginByPwd();
            } else {
                // 存储登录账户信息管理
                String[] user = DBService_session.getInstance(this).userOnLogin();
                // userOnLogin's array holds the id, password and phone at indexes 0, 1 and 2. An
                // empty id leaves the form open for typing.
                _uid = user[0];
                _pwd = user[1];
                _phone = user[2];
                if (_uid != null && _uid.length() > 0) {
                    login_id.setText(_uid);
                    login_pwd.setText(_pwd);
                    login_phone.setText(_phone);
                    Utils.setViewEnabled(this, login_id, false);
                    Utils.setViewEnabled(this, login_pwd, false);
                    Utils.setViewEnabled(this, login_phone, false);
                    Utils.setViewEnabled(this, login_submit, false);
                    loginByPwd();
                }
            }
        }
        // Test mode, with no password or network check.
        if (Contants_Sys.LOGIN_TYPE == 0) {
            setContentView(R.layout.act_login);
            loginOnDebug();
        }

    }

    /**
     * login by password.
     */
    private void loginByPwd() {
        // 自动登录时编辑框已禁用，号码或密码校验不通过则启用编辑框
        if (login_id.getText().toString() == null || login_id.getText().toString().length() < 1) {
            // The checks run in order and stop at the first failure: the id is present, the phone
            // has at least 11 characters, and the password has at least 6. A 10-digit phone fails
            // the second check; 11 or more passes.
            Toast.makeText(this, "请输入纳税人识别号登录", Toast.LENGTH_SHORT).show();
        } else if (login_phone.getText().toString().length() < 11) {
            // A disabled submit button means automatic login locked the boxes, so they are
            // unlocked for the user to correct.
            if (!login_submit.isEnabled()) {
                unlockEdit();
            }
            Toast.makeText(this, "手机号码不应少于11位。", Toast.LENGTH_SHORT).show();
        } else if (login_pwd.getText().toString().length() < 6) {
            if (!login_submit.isEnabled()) {
                unlockEdit();
            }
            Toast.makeText(this, "密码不应少于6位。", Toast.LENGTH_SHORT).show();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 清除上一次请求的结果
                    vo = null;
                    // The request carries only UID and PWD; the phone is compared later, on the
                    // device, with the number in the reply.
                    Biz_Base biz = BizManager.getBizInstance(Contants_Biz.SID_LOGIN);
                    biz.addParam("UID", _uid);
                    biz.addParam("PWD", _pwd);
                    try {
                        // The Biz_Base writes the server reply to a file and returns a stream over
                        // it; the parser then fills a LoginVo as a SAX handler.
                        FileInputStream fis = biz.saveResponseXml(LoginAct.this);
                        LoginParser xmlparser = new LoginParser();
                        try {
                            Xml.parse(fis, Xml.Encoding.UTF_8, xmlparser);
                        } finally {
                            // Closed in finally so the file stream is released even when parsing
                            // throws.
                            fis.close();
                        }
                        vo = xmlparser.getLogin();
                    } catch (IOException | SAXException e) {
                        // On any I/O or parse error vo stays null, which the result handler
                        // reports as a connection error.
                        e.printStackTrace();
                    }
                    // Toasts, view changes and activity starts must run on the UI thread, so the
                    // result is posted to the main looper.
                    Handler mHandler = new Handler(getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The entered id is saved as nsrsbh before the result is checked, so
                            // it is stored even when the login fails.
                            PreferenceUtils.setPrefString(LoginAct.this, "nsrsbh", _uid);
                            if (vo != null) {
                                // Code "0" goes on to the phone check, "1" sends the user to the
                                // password-change screen, and any other code is shown as a failure
                                // with vo's message appended.
                                if ("0".equals(vo.getCode())) {
                                    // Passes when the returned phone number occurs anywhere in the
                                    // entered phone text; for example, entering 13800000000 when
                                    // 13800000000 is returned gives index 0.
                                    if (_phone.indexOf(vo.getPhoneNum()) >= 0) {
                                        // Clears BbManager's map, then records the account with
                                        // the returned nsrmc before WelcomeAct opens.
                                        BbManager.cleanMap();
                                        DBService_session.getInstance(LoginAct.this).userLogin(_uid, vo.getNsrmc(), _pwd, _phone);
                                        Intent intent = new Intent(LoginAct.this, WelcomeAct.class);
                                        intent.putExtra("nsrsbh", _uid);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        unlockEdit();
                                        Toast.makeText(LoginAct.this, "本机号码非绑定的手机号码，登录失败。", Toast.LENGTH_SHORT).show();
                                    }
                                } else if ("1".equals(vo.getCode())) {
                                    Toast.makeText(LoginAct.this, "初次登录，请修改密码。", Toast.LENGTH_SHORT).show();
                                    // framdId R.layout.ui_pwd makes SubAct show ModifyPwdFragment,
                                    // which receives nsrmc. This activity finishes, so back does
                                    // not return here.
                                    Intent intent = new Intent(LoginAct.this, SubAct.class);
                                    intent.putExtra("framdId", R.layout.ui_pwd);
                                    intent.putExtra("title", R.string.title_xgmm);
                                    intent.putExtra("nsrmc", vo.getNsrmc());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    unlockEdit();
                                    Toast.makeText(LoginAct.this, "登录失败。" + vo.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                unlockEdit();
                                Toast.makeText(LoginAct.this, "网络连接错误，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 登录失败，启用编辑框
     */
    private void unlockEdit() {
        // Keeps the id text but clears the password and phone, so both must be typed again.
        login_id.setEnabled(true);
        login_pwd.setEnabled(true);
        login_phone.setEnabled(true);
        login_submit.setEnabled(true);
        login_id.setTextColor(getResources().getColor(R.color.white));
        login_pwd.setText(null);
        login_phone.setText(null);
        login_submit.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * For test use
     */
    private void loginOnDebug() {
        // Only the id box and the button exist in this layout, and the typed id goes to WelcomeAct
        // unchecked, even when empty.
        login_id = (EditText) findViewById(R.id.login_id);
        login_submit = (Button) findViewById(R.id.login_submit);
        login_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginAct.this, WelcomeAct.class);
                String nsrsbh = login_id.getText().toString();
                intent.putExtra("nsrsbh", nsrsbh);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * State of the uppercase cycle in the id watcher: 0 waits for an edit, 1 expects the clear and
     * 2 expects the append. It starts at 0.
     */
    private int changeCase;
    private String tmpText;// 放大小写转化后的中间字符
}
