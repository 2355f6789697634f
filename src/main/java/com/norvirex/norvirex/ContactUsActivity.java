package com.norvirex.norvirex;

import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppUtils;

/**
 * The contact-us form: name, mobile, email and message ("extra_message" fills it in), sent to the backend with the
 * subject of the screen that opened it ("extra_contact_type": GROUND, COACH, SHOP, UMPIRE...). Closes once sent.
 */
public class ContactUsActivity extends BaseActivity {
    EditText edtName;
    EditText edtMobile;
    EditText edtEmail;
    EditText edtMessage;
    Button btnSubmit;
    String contactType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        edtName = field(content, R.string.contact_us_name, InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        edtMobile = field(content, R.string.contact_us_mobile, InputType.TYPE_CLASS_PHONE);
        edtEmail = field(content, R.string.contact_us_email, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        edtMessage = field(content, R.string.contact_us_message, InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        btnSubmit = new Button(this);
        btnSubmit.setText(R.string.contact_us_submit);
        content.addView(btnSubmit);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
        setTitle(R.string.contact_us);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        contactType = getIntent().getStringExtra("extra_contact_type");
        if (getIntent().hasExtra("extra_message")) {
            edtMessage.setText(getIntent().getStringExtra("extra_message"));
        }
        btnSubmit.setOnClickListener(v -> submit());
    }

    private EditText field(LinearLayout content, int hint, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | inputType);
        content.addView(editText);
        return editText;
    }

    void submit() {
        String name = edtName.getText().toString().trim();
        String mobile = edtMobile.getText().toString().trim();
        String message = edtMessage.getText().toString().trim();
        if (name.isEmpty() || mobile.isEmpty() || message.isEmpty()) {
            AppUtils.showToast(this, getString(R.string.error_contact_us_fields), 1, false);
            return;
        }
        ContactUsRequest request = new ContactUsRequest(name, mobile, edtEmail.getText().toString().trim(), contactType, message);
        btnSubmit.setEnabled(false);
        ApiClient.enqueue("save-contact-us-detail", NorviRex.api.saveContactUsDetail(AppUtils.getDeviceId(this), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (isFinishing()) return;
                btnSubmit.setEnabled(true);
                if (err != null) {
                    AppUtils.showToast(ContactUsActivity.this, err.getMessage(), 1, false);
                    return;
                }
                AppUtils.showToast(ContactUsActivity.this, getString(R.string.contact_us_sent), 2, false);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppUtils.finishActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
