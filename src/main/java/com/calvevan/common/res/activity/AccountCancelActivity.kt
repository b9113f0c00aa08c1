/*
 * Shows the account-cancellation screen from its layout and registers the confirm button with the
 * base class's click binding; startActivity launches it with a plain intent carrying no extras.
 */
package com.calvevan.common.res.activity

import android.content.Context
import android.content.Intent
import com.project.common.base.BasicActivity
import com.calvevan.common.res.R
import kotlinx.android.synthetic.main.public_activity_account_cancel.*

class AccountCancelActivity : BasicActivity(){

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context,AccountCancelActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun getLayoutId(): Int = R.layout.public_activity_account_cancel

    override fun setupView() {
        bindViewClickListener(btnConfirm)
    }
}
