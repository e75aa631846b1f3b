package com.Galtania;

import com.Galtania.act.AwesomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends AppTest {
    @Test
    public void probe() {
        Robolectric.buildActivity(AwesomeActivity.class).setup().get();
        waitFor(() -> F.mModelLiveChatSet.settings != null);
        try {
            login();
        } finally {
            System.out.println("REQS " + store.requests());
        }
    }
}
