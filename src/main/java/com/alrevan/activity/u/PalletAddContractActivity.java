/*
 * Shows the contract text for one inquiry and lets the user generate a new contract. InitData
 * reads the InquiryId extra and, when it is positive, InitContractData requests the contract
 * through ContractManager with the PalletAddContract type. A successful reply is stored in
 * contractEntity, and Render puts its content into the text view. The button calls AddNewContract,
 * which sends a separate AddNewContract request and, on success, opens AlreadyContractActivity.
 */
package com.alrevan.activity.u;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.cyrara.entity.ContractEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ContractManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

public class PalletAddContractActivity extends ShipBaseActivity implements View.OnClickListener {

    private String tag = "PalletAddContractActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        title="合同信息";
        setContentView(R.layout.activity_pallet_add_contract);
        InitView();
        InitData();
    }
    /**
     * Both ids start at 0; only InquiryID is filled, from the InquiryId extra.
     */
    private int ContractId=0;
    private int InquiryID=0;
    private TextView AddContractContent_tv;
    private Button btn_AddNewContract;

    protected void InitView() {
        super.InitView();
        AddContractContent_tv = (TextView) findViewById(R.id.AddContractContent_tv);
        btn_AddNewContract = (Button) findViewById(R.id.btn_AddNewContract);
        // The button gets its own anonymous listener, so clicks go straight to AddNewContract.
        btn_AddNewContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewContract();
            }
        });
    }

    protected void InitData() {
        super.InitData();
        try {
            Intent intent = getIntent();
            if (intent != null) {
                InquiryID = intent.getIntExtra("InquiryId",0);
            }
        } catch (Exception eSytem) {
        }
        // An absent or non-positive InquiryId skips the request, leaving the text view with
        // whatever the layout gives it.
        if(InquiryID>0) {
            InitContractData();
        }
    }

    /**
     * Holds the contract from the last successful InitContractData reply and stays null until one
     * arrives.
     */
    private ContractEntity contractEntity=null;

    private void InitContractData() {
        ContractManager contractManager=new ContractManager(context);
        contractManager.RequestType= ContractManager.ContractManagerRequestType.PalletAddContract;
        contractManager.InquiryID=InquiryID;
        contractManager.getResponse(new ResponseHandle() {

            @Override
            public void onStart() {
                loading.show();
            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                if (responseInfo!=null) {
                    if (responseInfo.success) {
                        // The payload t is cast to ContractEntity; a reply with success false
                        // shows the server message instead, and Render is not called.
                        contractEntity = (ContractEntity) responseInfo.t;
                        Render();
                    }
                    else {
                        T.show(context, responseInfo.message);
                    }
                }
            }

            @Override
            public void onFailure(ResponseInfo response_Info) {
                L.i(tag,
                        "-------------------------InitContractData onFailure");
                // The failure goes to the shared base handler first, and then its message is
                // shown.
                OnHttpRequestFailure(response_Info);
                T.show(context, response_Info.message);
            }

            @Override
            public void onFinish() {
                L.i(tag,
                        "-------------------------InitContractData onFinish");
                loading.cancel();
            }
        });
    }

    private void Render() {
        if(contractEntity!=null){
            // Html.fromHtml turns the markup in the contract content into styled text, so the tags
            // are not shown literally.
            AddContractContent_tv.setText(Html.fromHtml(contractEntity.getContent()));
        }
    }

    protected void AddNewContract() {
        ContractManager contractManager=new ContractManager(context);
        contractManager.RequestType= ContractManager.ContractManagerRequestType.AddNewContract;
        // This request shows no loading dialog, because its onStart and onFinish are empty.
        contractManager.getResponse(new ResponseHandle() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                // On success the user sees a confirmation toast and is sent to
                // AlreadyContractActivity; this screen is not finished, so it stays on the back
                // stack.
                T.show(context, "生成成功");
                Intent goToAlreadyContractActivity=new Intent(context,AlreadyContractActivity.class);
                context.startActivity(goToAlreadyContractActivity);
            }

            @Override
            public void onFailure(ResponseInfo responseInfo) {
                T.show(context, responseInfo.message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
