/*
 * Reuses the agreement screen and swaps in the privacy title and text before onCreate reads them.
 */
package com.android.allin.entrance;

import com.android.allin.R;

/**
 * 隐私政策：同用户协议界面，显示随应用发布的隐私政策文本
 */
public class PrivacyPolicyActivity extends RegistrationAgreementActivity {
    {
        titleRes = R.string.s1_privacy_title;
        textRes = R.string.s1_privacy_text;
    }
}
