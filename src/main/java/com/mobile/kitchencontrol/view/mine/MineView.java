/*
 * Custom view for the personal page, built on BaseView. setInflate inflates the layout into this
 * view, initViews looks up its rows and labels, and addListener routes their clicks to
 * onClickListener. Each click reaches the delegate only when the delegate implements
 * MineViewDelegate, and logout first goes through a dialog. initData shows the user name and may
 * hide the company row, while setShowCircle and showNewImg toggle the progress circle and the
 * new-version badge.
 */
package com.mobile.kitchencontrol.view.mine;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.base.BaseView;
import com.mobile.kitchencontrol.base.CircleProgressBarView;
import com.mobile.kitchencontrol.base.CommomDialog;
import com.mobile.kitchencontrol.macro.AppMacro;
import com.mobile.kitchencontrol.vo.User;

public class MineView extends BaseView {
	private RelativeLayout rlAboutCompany;
	private RelativeLayout rlChangePwd;
	private RelativeLayout rlBindPhoneNum;
	private LinearLayout llLogout;
	private RelativeLayout aboutRL;
	private TextView txtUserName;
    private ImageView newImg;
    private CircleProgressBarView mineViewCircle;
	public MineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// initViews reads its children from the view assigned here, so it depends on this method
		// having run first.
		view = LayoutInflater.from(context).inflate(R.layout.activity_mine_view,
				this);
	}

	@Override
	public void initData(Object... params) {
		// params must hold at least one entry; a null user leaves the name and the rows as laid
		// out.
		if (params[0] != null) {
			User user = (User) params[0];
			txtUserName.setText(user.getUserName());
			// Regulatory users have the company info row hidden, so that entry cannot be reached
			// for them.
			if (user.getRoleType() == AppMacro.USER_ROLE_REGULATORY) {
				// The row is only ever hidden, never shown again, so a later call with a different
				// user keeps it gone.
				rlAboutCompany.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initViews() {
		rlAboutCompany = (RelativeLayout) view.findViewById(R.id.rl_mine_about_company);
		rlChangePwd = (RelativeLayout) view.findViewById(R.id.rl_mine_change_pwd);
		rlBindPhoneNum = (RelativeLayout) view.findViewById(R.id.rl_mine_bind_phonenum);
		llLogout = (LinearLayout) view.findViewById(R.id.ll_logout);
        aboutRL= (RelativeLayout) view.findViewById(R.id.rl_mine_about);
        newImg = (ImageView) view.findViewById(R.id.img_about_new);
		txtUserName = (TextView) view.findViewById(R.id.txt_mine_username);
        mineViewCircle= (CircleProgressBarView) view.findViewById(R.id.mine_view_circle);
	}

    /**
     * VISIBLE and GONE are inherited from View, a base of this class.
     */
    public void setShowCircle(boolean vis) {
        if (vis) {
            mineViewCircle.setVisibility(VISIBLE);
        } else {
            mineViewCircle.setVisibility(GONE);
        }
    }

    public void showNewImg(boolean vis) {
        if (vis) {
            newImg.setVisibility(VISIBLE);
        } else {
            newImg.setVisibility(GONE);
        }
    }

	@Override
	protected void addListener() {
		rlAboutCompany.setOnClickListener(this);
		rlChangePwd.setOnClickListener(this);
		rlBindPhoneNum.setOnClickListener(this);
		llLogout.setOnClickListener(this);
        aboutRL.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.rl_mine_change_pwd:
			if (delegate instanceof MineViewDelegate) {
				((MineViewDelegate) delegate).onClickChangePwd();
			}
			break;
		case R.id.rl_mine_bind_phonenum:
			if (delegate instanceof MineViewDelegate) {
				((MineViewDelegate) delegate).onClickBindPhoneNum();
			}
			break;
		case R.id.rl_mine_about_company:
			if (delegate instanceof MineViewDelegate) {
				((MineViewDelegate) delegate).onClickCompanyInfo();
			}
			break;
        case R.id.rl_mine_about:
            if (delegate instanceof MineViewDelegate) {
                ((MineViewDelegate) delegate).onClickAbout();
            }
            break;
		case R.id.ll_logout:
			// The tap on the logout row does not log out by itself; onClickLogout runs only when
			// the dialog calls back its OnCloseListener.
			CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
			commomDialog.show();
			commomDialog.setTitle(getResources().getString(R.string.sure_to_exit_login));
			commomDialog.setListener(new CommomDialog.OnCloseListener() {
				@Override
				public void onClick(Dialog dialog) {
					if (delegate instanceof MineViewDelegate) {
						((MineViewDelegate) delegate).onClickLogout();
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Actions the host implements; MineController implements them by opening a screen for each row
	 * or logging out.
	 */
	public interface MineViewDelegate {
		void onClickCompanyInfo();

		void onClickChangePwd();

		void onClickBindPhoneNum();

		void onClickLogout();

        void onClickAbout();
	}
}
