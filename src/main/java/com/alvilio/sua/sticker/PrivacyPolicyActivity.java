/*
 * Shows the privacy policy screen and lets the user tap links in its body text and link text.
 */
package com.alvilio.sua.sticker;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        final TextView privacyPolicy = findViewById(R.id.txtPrivacyPolicyBody);
        // LinkMovementMethod makes taps on link spans in the text open those links.
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        final TextView privacyPolicyLink = findViewById(R.id.txtPrivacyPolicyLink);
        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
