/*
 * Lets the user pick one plan from a list and buy it through Google Play billing, with a server
 * opening and confirming each purchase. On each resume the list is rebuilt in one of two ways.
 * Plans already parsed are drawn directly. Otherwise they are fetched from the server, the billing
 * helper is set up, the Google inventory is queried, leftover purchases are confirmed and
 * consumed, and the matching plans are drawn. Buying runs in a fixed order: a server request opens
 * the purchase, then the Google purchase flow runs, then a confirm-and-consume call follows, each
 * step started from the previous step's callback. The fields plans, neuroPlan and purchase carry
 * state between these callbacks, and the loading and purchase-opening callbacks check isDestroyed
 * and do nothing once the fragment is gone.
 */
package com.calbenor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper.OnIabPurchaseFinishedListener;
import com.android.vending.billing.util.IabHelper.OnIabSetupFinishedListener;
import com.android.vending.billing.util.IabHelper.QueryInventoryFinishedListener;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.calbenor.R;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.ShoppingController;
import com.calbenor.activity.controller.ShoppingController.PurchaseListener;
import com.calbenor.activity.dialog.CalbenorDialog;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.Plans;
import com.calbenor.model.Plans.NeuroPlan;
import com.calbenor.model.PurchaseConfirm;
import com.calbenor.model.User;
import com.calbenor.model.WSPurchaseOpen;
import com.calbenor.model.WsError;
import com.calbenor.util.AnalytcsUtils.Screen;
import com.calbenor.util.DeviceUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.parceler.Parcels;

public class ShoppingFragment extends BaseFragment {

    private static final String TAG_CLASS = ShoppingFragment.class.getCanonicalName();

    private User mUser;
    private SharedPreferences prefs;

    private ShoppingController shoppingController;

    private View view;

    private ScrollView scroll;
    private ProgressBar pbContent;
    private TextView tvError;
    private LinearLayout llListNeuros;

    private TextView tvInfoHelpNeuro;

    private Button btnPurchase;

    /**
     * The plan the user has chosen. Null means nothing is selected, which keeps the purchase
     * button disabled and makes onClick show a toast instead of buying.
     */
    private Plans.NeuroPlan neuroPlan;

    private MyRadioGroup radioGroupNeuros;

    /**
     * Purchase returned by the server in startPurchaseRequestListener and handed to the Google
     * purchase flow.
     */
    private Purchase purchase;
    /**
     * Plans parsed from the last successful server response. They are kept between resumes and
     * saved in onSaveInstanceState, so setData can redraw them without any network call.
     */
    private Plans plans;

    @Override
    public void onStart() {
        super.onStart();
        sendScreenAnalytcs(Screen.SHOPPING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_shopping, container, false);

        prefs = getActivity().getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);
        mUser = User.getSharedUser();

        DeviceUtils.blockCurrentScreenOrientation(getActivity());

        // All billing and server calls below go through this controller, and onDestroy disposes
        // it.
        shoppingController = new ShoppingController(getActivity(), getRequestController());

        prefs.getString(Tag.LANGUAGE_CODE.getDescription(), "pt_BR");

        setScreenComponents();

        // The spinner stays up, with the list and error text hidden, until plan data has been
        // drawn or an error is shown.
        isLoading(true);

        setListeners();

        // Without this the system would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing first drops any earlier selection, so after returning to the screen the button
        // starts disabled and the user must pick again.
        clearData();

        setData();

        if (scroll != null) {
            // Brings the rebuilt list back to its top on every resume.
            scroll.fullScroll(ScrollView.FOCUS_UP);
        }

        changeContinueButtonState();
        setActionbarTitleCustomFont(R.string.title_credit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (shoppingController != null) {
            shoppingController.dispose();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saving the parsed plans lets a recreated fragment redraw them without a server round
        // trip.
        savedInstanceState.putParcelable("key_plans", Parcels.wrap(plans));
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // onViewStateRestored runs before onResume, so setData already sees the restored
            // plans.
            plans = (Plans) Parcels.unwrap(savedInstanceState.getParcelable("key_plans"));
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_purchase:
                // Only start the purchase when the selected plan has a positive price
                double pricePlanCategory = 0;
                double pricePlanNeuro = 0;

                if (neuroPlan != null) {
                    // The price arrives as a string, and Double.valueOf throws
                    // NumberFormatException if it is not numeric.
                    pricePlanNeuro = Double.valueOf(neuroPlan.getPrice());
                }

                double netValueTotal = pricePlanCategory + pricePlanNeuro;
                // Rounds the total to two decimals. For example, a price of 0.004 becomes 0.4,
                // rounds to 0 and ends as 0.0, so it counts as not selected.
                netValueTotal = Math.round(netValueTotal * 100);
                netValueTotal = netValueTotal / 100;

                if (netValueTotal > 0) {
                    startGooglePurchase();
                } else {
                    showToastLong(R.string.plans_not_selected);
                }
                break;

            case R.id.btn_help_neuro:
                showHelpDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller returns true when it has handled the result of the Google purchase flow
        // started with request code 10001. Any other result gets the default handling.
        if (!shoppingController.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("TAG", "onActivityResult handled by IabHelper.");
        }
    }

    public void setScreenComponents() {

        scroll = (ScrollView) view.findViewById(R.id.scroll);
        pbContent = (ProgressBar) view.findViewById(R.id.pb_content);
        tvError = (TextView) view.findViewById(R.id.tv_error);
        llListNeuros = (LinearLayout) view.findViewById(R.id.ll_list_neuros);
        btnPurchase = (Button) view.findViewById(R.id.btn_purchase);
        enableContinueButton(false);

        tvInfoHelpNeuro = (TextView) view.findViewById(R.id.tv_help_neuro);


        // The help text marks its link with square brackets. The brackets are removed and the
        // clickable span is set on the text they enclosed, so the string must contain both
        // brackets.
        String myString = getString(R.string.shopping_help);
        int startIndex = myString.indexOf("[");
        int endIndex = myString.indexOf("]");

        myString = myString.replace("[", "").replace("]", "");
        Spannable mySpannable = Spannable.Factory.getInstance().newSpannable(myString);

        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showHelpDialog();
            }
        };

        // For "see [help] now", startIndex is 4 and endIndex is 9. After both brackets are
        // removed, "help" occupies 4 up to 8, so the exclusive end is endIndex - 1 = 8.
        mySpannable.setSpan(myClickableSpan, startIndex, endIndex - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps.
        tvInfoHelpNeuro.setMovementMethod(LinkMovementMethod.getInstance());
        tvInfoHelpNeuro.setLinkTextColor(getResources().getColor(R.color.color_main));
        tvInfoHelpNeuro.setText(mySpannable);
    }

    public void setListeners() {

        btnPurchase.setOnClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_shopping, menu);

        // Taps on the menu's action view are routed to this fragment's onClick.
        menu.findItem(R.id.menu_open_header).getActionView().setOnClickListener(this);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // The up arrow behaves like the back button.
            getActivity().onBackPressed();
            break;

        default:
            return super.onOptionsItemSelected(item);
        }

        return false;
    }

    private void setData() {

        isLoading(true);

        // Plans already parsed skip the server and billing queries entirely.
        if (plans != null) {
            setDataPlans(plans);
        } else {
            loadOnlinePlans();
        }

        MenuHelper.updateUser(mUser);
    }

    private void clearData() {
        neuroPlan = null;
        if (radioGroupNeuros != null)
            radioGroupNeuros.clearCheckeds();
    }

    /**
     * Second loading step. Once billing setup succeeds, it asks Google for the products whose ids
     * come from the loaded plans.
     */
    private OnIabSetupFinishedListener onIabSetupFinishedListener = new OnIabSetupFinishedListener() {
        // Callback for when the setup process is finished.
        public void onIabSetupFinished(IabResult result) {

            if (!isDestroyed()) {

                if (result.isFailure()) {
                    onLoadingErrorAndListPlans(R.string.msg_load_plans_error);
                } else {
                    // Listar os produtos dos planos na compra do google:
                    shoppingController.listGoogleProducts(ShoppingController.getProductsId(plans.getNeurosPlansGoogle()),
                            listGoogleProductsListener);
                }
            }
        }

    };

    /**
     * Third loading step. It handles leftover purchases, then applies the inventory to the plans
     * and draws them.
     */
    private QueryInventoryFinishedListener listGoogleProductsListener = new QueryInventoryFinishedListener() {
        // Callback for when the Google inventory query is finished.
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {

            if (!isDestroyed()) {

                if (plans.getNeurosPlansGoogle() == null || plans.getNeurosPlansGoogle().isEmpty()) {
                    onLoadingErrorAndListPlans(R.string.msg_load_plans_error);
                } else {

                    // Purchases still present in the inventory are confirmed with the server and
                    // consumed, and purchasePendingListener closes the progress dialog afterwards.
                    // The plans are drawn whether or not any such purchases were found.
                    if (inv.getAllPurchases() != null && !inv.getAllPurchases().isEmpty()) {

                        getUiMessages().showProgressDialogLoad(getString(R.string.pending_purchases), false);

                        purchaseConfirmAndConsume(purchasePendingListener,
                                inv.getAllPurchases().toArray(new Purchase[inv.getAllPurchases().size()]));
                    }

                    setDataGooglePlans(inv);
                }
            }
        }
    };

    /**
     * Answer to the server request that opens a purchase. On success the returned Purchase is
     * stored and the Google flow starts. On an error answer, the error view offers a retry of the
     * whole request.
     */
    private AbstractRequestListener<WSPurchaseOpen> startPurchaseRequestListener = new AbstractRequestListener<WSPurchaseOpen>() {
        public void onRequestSuccess(WSPurchaseOpen wsPurchaseOpen) {
            if (!isDestroyed()) {
                if (!wsPurchaseOpen.isError() && wsPurchaseOpen.getData() != null) {
                    purchase = wsPurchaseOpen.getData();
                    startPurchaseFlow(purchase);
                } else {
                    onLoadingErrorAndListPlans(getString(R.string.msg_load_plans_error), retryStartPurchaseClickListener);
                }
            }
        }

        public void onRequestNotFound() {
            if (!isDestroyed()) {
                // A not-found answer sends the same request again.
                startGooglePurchase();
            }
        }

        public void onRequestFailure(WsError wsError) {
            if (!isDestroyed()) {
                // Only the first localized message is shown, so the error must carry at least one.
                onLoadingErrorAndListPlans(wsError.getLocalizedMessages().get(0), retryStartPurchaseClickListener);
            }
        }
    };


    /**
     * Retry action for the error view; it restarts buying at the server step, not at the Google
     * flow.
     */
    private OnClickListener retryStartPurchaseClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            startGooglePurchase();
        }
    };

    private void startGooglePurchase() {

        // The server is asked to open the purchase first, and the Google flow starts only from
        // that request's success callback.
        shoppingController.startPurchase(mUser, neuroPlan, startPurchaseRequestListener);
    }

    private OnIabPurchaseFinishedListener startPurchaseFlowListener = new OnIabPurchaseFinishedListener() {

        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Any failure reported by the billing helper ends the attempt with a toast; nothing is
            // sent to the server.
            if (result.isFailure()) {
                getUiMessages().showLongToast(getString(R.string.purchase_error));
            } else {
                getUiMessages().showProgressDialogLoad(getString(R.string.purchasing) + "...", false);
                // A successful Google purchase is then confirmed on the server and consumed, with
                // a progress dialog shown meanwhile.
                purchaseConfirmAndConsume(purchaseListener, purchase);
            }
        }
    };

    /**
     * Used for leftover purchases found while loading. It only closes the progress dialog and
     * shows no result to the user.
     */
    private PurchaseListener purchasePendingListener = new PurchaseListener() {

        public void onRequestFinish(PurchaseConfirm response) {

            getUiMessages().dismissProgressDialogLoad();
        }
    };

    private PurchaseListener purchaseListener = new PurchaseListener() {

        public void onRequestFinish(final PurchaseConfirm response) {

            getUiMessages().dismissProgressDialogLoad();

            // An error response offers a dialog whose button confirms the same purchase again with
            // this same listener, so the user can retry as often as needed.
            if (response.isError()) {

                getUiMessages().showDialogAlert(getString(R.string.purchase_error),
                        getString(R.string.error_user_changed_billing), true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                purchaseConfirmAndConsume(purchaseListener, response.getPurchase());
                            }
                        });

            } else {

                getUiMessages().showDialogConfirm(getString(R.string.purchase_success),
                        getString(R.string.ok), null);
            }
        }
    };

    private void startPurchaseFlow(Purchase purchase) {

        // 10001 is the request code the billing result comes back with in onActivityResult.
        // neuroPlan must still be non-null here.
        shoppingController.startPurchaseFlow(neuroPlan.getSku(), 10001, purchase, startPurchaseFlowListener);
    }

    private void purchaseConfirmAndConsume(PurchaseListener listener, Purchase... purchases) {

        // Varargs let a single new purchase or every leftover purchase from the inventory be
        // confirmed in one call.
        shoppingController.purchaseConfirmAndConsume(mUser, Arrays.asList(purchases), listener);
    }

    /**
     * First loading step: the server's answer with the plan list.
     */
    private AbstractRequestListener<JSONObject> listOnlineListener = new AbstractRequestListener<JSONObject>() {

        @Override
        public void onRequestNotFound() {

            if (!isDestroyed())
                loadOnlinePlans();
        }

        @Override
        public void onRequestFailure(WsError wsError) {

            if (!isDestroyed())
                onLoadingErrorAndListPlans(R.string.msg_load_plans_error_network);
        }

        @Override
        public void onRequestSuccess(JSONObject jsonPlans) {

            if (!isDestroyed()) {

                try {
                    // Plans is assigned before billing setup starts because the later callbacks
                    // read it. A parse exception falls to the catch below and shows the network
                    // error.
                    plans = new Plans(jsonPlans);

                    // Continuar a listar os planos cadastrados na compra no google...
                    shoppingController.startSetup(onIabSetupFinishedListener);

                    // Guardar planos no SharedPreferences para uso offline:
                    Plans.saveInSharedPreferences(getActivity(), jsonPlans);

                } catch (Exception e) {
                    e.printStackTrace();
                    onLoadingErrorAndListPlans(R.string.msg_load_plans_error_network);
                }
            }
        }
    };

    private void loadOnlinePlans() {

        if (DeviceUtils.isNetworkConnected(getActivity())) {
            // The request is made only when a connection is present.
            shoppingController.listOnlinePlans(mUser.getId(), mUser.getLanguage(), listOnlineListener);
        } else {
            // Without a connection no request is made and only the error text is set; the
            // visibility of views is left as it is.
            tvError.setText(R.string.msg_load_plans_error_network_lack);
        }
    }

    private void changeContinueButtonState() {
        boolean enable = false;
        if (neuroPlan != null) {
            enable = true;
        }
        // The button is enabled exactly when a plan is selected.
        enableContinueButton(enable);
    }

    private void enableContinueButton(boolean enable) {

        if (btnPurchase != null) {
            if (enable) {
                btnPurchase.setEnabled(true);
                Utils.setAlpha(btnPurchase, 1.0f);
            } else {
                btnPurchase.setEnabled(false);
                // A disabled button is also dimmed to 35 percent opacity.
                Utils.setAlpha(btnPurchase, 0.35f);
            }
        }
    }

    private void setDataPlans(Plans plans) {
        drawNeuros(plans.getNeurosPlansGoogle());

        isLoading(false);
    }

    private void setDataGooglePlans(Inventory inv) {

        // The inventory is applied in two steps, clearNeurosPlans and then updateNeuroPlan, before
        // the plans are drawn.
        ShoppingController.clearNeurosPlans(inv, plans);
        ShoppingController.updateNeuroPlan(plans, inv);

        setDataPlans(plans);
    }

    private void clearNeuroPlansDrawn() {

        if (llListNeuros != null && llListNeuros.getChildCount() > 0) {
            llListNeuros.removeAllViews();
        }
    }

    private void drawNeuros(List<NeuroPlan> neurosPlans) {

        if (neurosPlans != null) {

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // Old rows are removed and a fresh group is created, so the selection tracks only the
            // buttons of this drawing.
            clearNeuroPlansDrawn();
            radioGroupNeuros = new MyRadioGroup();

            for (final NeuroPlan neuro : neurosPlans) {

                // Inflated without a parent, so the layout params are supplied when the row is
                // added below.
                final View viewNeuro = inflater.inflate(R.layout.list_item_shopping_neuro, null);

                final TextView tvName = (TextView) viewNeuro.findViewById(R.id.tv_neuro_title);

                // Index 0 is the left compound drawable of the title text.
                Drawable drNeuros = tvName.getCompoundDrawables()[0];
                Utils.setColorFilter(drNeuros, getResources().getColor(R.color.neuro_color));

                final TextView tvPrice = (TextView) viewNeuro.findViewById(R.id.tv_neuro_price);

                final RadioButton rbPurchase = (RadioButton) viewNeuro.findViewById(R.id.rb_neuro_buy);
                radioGroupNeuros.addRadio(rbPurchase);
                tvName.setText(neuro.getTitle());
                tvPrice.setText(neuro.getFormattedPrice());

                final ImageView ivIcon = (ImageView) viewNeuro.findViewById(R.id.iv_icon);
                ivIcon.setImageResource(Utils.getImageResourceNeuro(view.getContext(), neuro.getId()));
                Utils.setColorFilter(ivIcon, getActivity().getResources().getColor(R.color.main_color));

                // Tapping anywhere on the row acts like tapping its radio button.
                viewNeuro.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rbPurchase.performClick();
                    }
                });

                rbPurchase.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting checks only this button, remembers its plan and re-evaluates
                        // the purchase button.
                        radioGroupNeuros.setCheckedRadio(rbPurchase);
                        neuroPlan = neuro;
                        changeContinueButtonState();
                    }
                });

                // runOnUiThread runs at once when already on the UI thread and queues the work
                // otherwise, so rows are added in list order either way.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 5, 0, 5);
                        llListNeuros.addView(viewNeuro, lp);
                    }
                });
            }
        }
    }

    /**
     * Each radio button sits in its own inflated row, so a platform RadioGroup could not keep them
     * exclusive. This group instead unchecks all its buttons before checking one. Buttons are only
     * ever added; drawNeuros replaces the whole group instead of removing them.
     */
    public class MyRadioGroup {

        List<RadioButton> radios = new ArrayList<RadioButton>();

        public void addRadio(RadioButton radioButton) {
            radios.add(radioButton);
        }

        public void clearCheckeds() {
            for (RadioButton radio : radios) {
                if (radio != null)
                    radio.setChecked(false);
            }
        }

        public void setCheckedRadio(RadioButton radio) {
            clearCheckeds();
            if (radio != null)
                radio.setChecked(true);
        }
    }

    /**
     * Loading hides views with INVISIBLE, which keeps their layout space, whereas the error
     * methods below use GONE.
     */
    private void isLoading(boolean loading) {
        if (loading) {
            scroll.setVisibility(View.INVISIBLE);
            pbContent.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.INVISIBLE);
        } else {
            scroll.setVisibility(View.VISIBLE);
            pbContent.setVisibility(View.INVISIBLE);
            tvError.setVisibility(View.INVISIBLE);
        }
    }

    private void onLoadingErrorAndListPlans(int msgResId) {

        tvError.setText(msgResId);
        tvError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener removes itself before reloading, so further taps on the error text
                // start no extra requests.
                tvError.setOnClickListener(null);
                loadOnlinePlans();
            }
        });
        pbContent.setVisibility(View.GONE);
        scroll.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);
    }

    /**
     * Variant with a ready-made message and a caller-chosen retry action, used when opening a
     * purchase fails.
     */
    private void onLoadingErrorAndListPlans(String message, OnClickListener onClickListener) {

        tvError.setText(message);
        tvError.setOnClickListener(onClickListener);
        pbContent.setVisibility(View.GONE);
        scroll.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);
    }

    private void showHelpDialog() {

        final CalbenorDialog dialog = new CalbenorDialog(getActivity());
        dialog.setCancelable(true);

        String myString = getString(R.string.dialog_message_help_neuro);
        int startIndex = myString.indexOf("[");
        int endIndex = myString.indexOf("]");

        Spannable mySpannable;
        myString = myString.replace("[", "").replace("]", "");
        mySpannable = Spannable.Factory.getInstance().newSpannable(myString);

        // The "[" removed before "]" shifts the end index back by one
        mySpannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startIndex, endIndex - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialog.setMessage(R.string.what_is_neuro, mySpannable);

        dialog.setButton(1, R.string.ok, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
