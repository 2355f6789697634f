package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.CreateMatchOfficialRequest;
import com.norvirex.norvirex.model.MatchOfficials;

import app.api.service.ApiClient;
import app.util.AppUtils;
import butterknife.ButterKnife;

/**
 * A new official of the "official_type" extra, by name and mobile number: added on the backend and handed back
 * as "selected_official" with "from_add" set.
 */
public class AddNewOfficialActivity extends BaseActivity {
    public Button btnAdd;
    public CircleImageView imgVPlayerProfilePicture;
    public EditText etName;
    public TextView tvCountryCodePicker;
    public TextView tvWeWillSendSms;
    public TextInputLayout ilName;
    public EditText etPhoneNumber;
    public TextInputLayout ilPhoneNumber;
    public Button btnCancel;
    public Button txt_why_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_official);
        ButterKnife.bind(this);
        btnCancel.setOnClickListener(v -> finish());
        btnAdd.setOnClickListener(v -> add());
    }

    void add() {
        CreateMatchOfficialRequest request = new CreateMatchOfficialRequest();
        request.name = etName.getText().toString().trim();
        request.mobile = etPhoneNumber.getText().toString().trim();
        request.countryCode = tvCountryCodePicker.getText().toString();
        request.serviceType = getIntent().getIntExtra("official_type", 1);
        ilName.setError(request.name.isEmpty() ? getString(R.string.error_enter_name) : null);
        ilPhoneNumber.setError(request.mobile.isEmpty() ? getString(R.string.error_please_enter_phone_number) : null);
        if (request.name.isEmpty() || request.mobile.isEmpty()) {
            return;
        }
        ApiClient.enqueue("addMatchOfficial", NorviRex.apiClient.addMatchOfficial(AppUtils.getAccessToken(this),
                NorviRex.getInstance().getAccessToken2(), request), (err, response) -> {
            if (err != null) {
                AppUtils.showToast(this, err.getMessage(), 1, false);
                return;
            }
            setResult(RESULT_OK, new Intent().putExtras(getIntent())
                    .putExtra("selected_official", new Gson().fromJson(response.getData().toString(), MatchOfficials.class)).putExtra("from_add", true));
            finish();
        });
    }
}
