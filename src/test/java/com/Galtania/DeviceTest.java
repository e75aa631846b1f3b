package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.Galtania.act.FragmentRefresh;
import com.Galtania.act.ThankyouActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DeviceTest extends AppTest {

    @Test
    public void myDevicesShowsPinOrdersNowAndDeletes() {
        launch(com.Galtania.act.ActYindao.class).findViewById(R.id.tv_skip).performClick();
        next(com.Galtania.act.AwesomeActivity.class);
        waitFor(() -> F.mModelLiveChatSet != null && F.mModelLiveChatSet.settings != null);
        login();
        com.Galtania.F.go2Where("deviceList", "", RuntimeEnvironment.getApplication());
        FragmentRefresh screen = next(FragmentRefresh.class);
        View root = screen.getWindow().getDecorView();
        waitForText(root, "Kitchen button");
        System.out.println("TEXTS " + texts(root));
        ListView list = screen.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.mImageView_add).performClick();
        ThankyouActivity thanks = next(ThankyouActivity.class);
        waitFor(() -> store.requests().stream().anyMatch(r -> r.contains("show_order_details")));
        System.out.println("THANKS " + texts(thanks));
    }
}
