/*
 * A click listener for TaxiRegister whose mode picks the action. Modes 0 and 1 tie the register
 * button's enabled state to the agreement checkbox and open target as a link; mode 0 opens it only
 * when the box is checked. Mode 2 dials target as a phone number, and any other mode only opens
 * target as a link.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanrovo.driver.activity.TaxiRegister;

public final class TaxiRegisterClickListener implements View.OnClickListener {
    // TaxiRegister에서 사용하는 클릭 리스너. 모드별 동작을 구분해서 처리한다.
    public final byte mode;
    public final TaxiRegister register;
    public final String target;

    public TaxiRegisterClickListener(TaxiRegister register, String target, byte mode) {
        this.mode = mode;
        this.target = target;
        this.register = register;
    }


    @Override
    public final void onClick(View v) {
        Intent i;
        switch (this.mode) {
            // 동의 체크박스 상태에 따라 등록 버튼을 켜거나 끄고, 켜면 링크를 연다.
            case 0:
                if (this.register.chkRegisterReadme.isChecked()) {
                    this.register.btNewRegisterEnter.setEnabled(true);
                    // A ViewHideTimer is started on the button each time this path enables it, and
                    // the link opens afterwards.
                    new ViewHideTimer(this.register.btNewRegisterEnter).start();
                    this.register.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.target)));
                } else {
                    this.register.btNewRegisterEnter.setEnabled(false);
                }
                break;
            // 등록 버튼을 켜고 동의 체크박스를 체크한 뒤 링크를 연다.
            case 1:
                this.register.btNewRegisterEnter.setEnabled(true);
                new ViewHideTimer(this.register.btNewRegisterEnter).start();
                // Checking the box keeps it consistent with the button just enabled, the same pair
                // of states as mode 0's checked path.
                this.register.chkRegisterReadme.setChecked(true);
                this.register.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.target)));
                break;
            // dial 인텐트로 다이얼 열기.
            case 2:
                    // target is appended to "tel:" unchanged, so it must already be a plain number
                    // string.
                    i = new Intent("android.intent.action.DIAL", Uri.parse("tel:".concat(this.target)));
                    this.register.startActivity(i);
                    break;
            default:
                // Any mode other than 0, 1 or 2 only opens target with a VIEW intent.
                this.register.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.target)));
                break;
        }
    }
}
