/*
 * Middle screen of the pairing flow: onCreate fills the views from the intent extras and from a
 * static field of FrgPtApplink1, and onClick dispatches the three buttons. The static
 * FrgPtApplink1.instance lets the next step close the earlier screen as well, while back closes
 * only this one.
 */
package com.Galtania.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.utils.GlideLoader;
import com.Galtania.utils.TextUtil;

/**
 * Second Wi-Fi setup step: shows how to put the device into pairing mode (image "img", help link
 * "InstructionLink", hint "connectErrorMessage") for the network chosen in FrgPtApplink1. Next
 * replaces both steps with the pairing screen FrgPtjingjianpeiduiActivity.
 */
public class FrgPtApplink3 extends AbActivity implements View.OnClickListener {

    private ImageView btn_back;
    private ImageView img;
    private TextView wifizhanghao;
    private TextView Instructions;
    private TextView error;
    private Button button_tcp;
    /**
     * Kept for the Instructions click; its emptiness also decides whether that link is shown.
     */
    private String instructionLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_pt_applink3);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        img = (ImageView) findViewById(R.id.img);
        wifizhanghao = (TextView) findViewById(R.id.wifizhanghao);
        Instructions = (TextView) findViewById(R.id.Instructions);
        error = (TextView) findViewById(R.id.error);
        button_tcp = (Button) findViewById(R.id.button_tcp);
        btn_back.setOnClickListener(this);
        Instructions.setOnClickListener(this);
        button_tcp.setOnClickListener(this);

        instructionLink = getIntent().getStringExtra("InstructionLink");
        // Read from a static field of FrgPtApplink1, so it shows whatever value that field last
        // held.
        wifizhanghao.setText(FrgPtApplink1.wifizhanghao);
        GlideLoader.loadImage(getIntent().getStringExtra("img"), img, 0);
        String connectErrorMessage = getIntent().getStringExtra("connectErrorMessage");
        error.setText(connectErrorMessage);
        // The hint and the help link are each hidden when TextUtil.isEmpty holds for their text,
        // so a screen without them shows no empty row or dead link.
        error.setVisibility(TextUtil.isEmpty(connectErrorMessage) ? View.GONE : View.VISIBLE);
        Instructions.setVisibility(TextUtil.isEmpty(instructionLink) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.Instructions:
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("redirectContent", instructionLink);
                // WebviewActivity receives the link as redirectContent and loads it as a URL when
                // it starts with http, and as HTML otherwise.
                intent.putExtra("from", 7);
                intent.putExtra("title", "Instruction");
                startActivity(intent);
                break;
            case R.id.button_tcp:
                // The pairing screen is started before both setup screens finish, so neither stays
                // on the back stack; the null check covers the case where FrgPtApplink1 has no
                // live instance.
                startActivity(new Intent(this, FrgPtjingjianpeiduiActivity.class));
                if (FrgPtApplink1.instance != null) {
                    FrgPtApplink1.instance.finish();
                }
                finish();
                break;
            default:
                break;
        }
    }
}
