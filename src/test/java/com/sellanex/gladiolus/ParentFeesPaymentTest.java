/*
 * Walks a parent through paying a fee against canned PtFees replies: the dues on the home screen,
 * the particulars screen, the payment-mode list, the bank choice and the checkout activity, whose
 * result goes back to the mode screen. Each test starts from a three-mode PayFees reply, which
 * some tests replace with two modes. Robolectric records activities started for a result but does
 * not run them, so started builds the callee from the recorded intent and answer hands its result
 * back. Checkout.answerPaidForTest sets the outcome the checkout reports and is reset after each
 * test.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belbevel.android.payment.model.Checkout;
import com.sellanex.gladiolus.activity.Academic_Fee_Details;
import com.sellanex.gladiolus.activity.CheckoutActivity;
import com.sellanex.gladiolus.activity.PaymentModesSelection;
import com.sellanex.gladiolus.activity.SelectBankActivity;
import com.sellanex.gladiolus.server.SchoolServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Pay a fee from the Home Fees tile: particulars, payment mode, bank, the gateway stand-in and its answer. */
@RunWith(RobolectricTestRunner.class)
public class ParentFeesPaymentTest {
	/**
	 * Base path of every fee endpoint used here.
	 */
	private static final String FEES = "/Parent/PtFees";
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		// Two dues: the Academic fee of 12000 in category 9 and a Library fine of 150; rows are
		// found by their text, such as "Fines - Library" for the fine.
		school.answer(FEES + "/GetFeeDetails", "{\"StudentDetailsVM\":[{\"StudentName\":\"Anika Rao\",\"Class\":\"VII A\",\"RollNo\":\"12\","
				+ "\"StudStanDivRollNoId\":\"501\"}],\"ProfilePic\":\"\",\"ProfilePicPath\":\"\",\"PaidFeeDetailsVM\":[],\"UnPaidFeeDetailsVM\":["
				+ "{\"ScheduleFeeType\":\"Academic\",\"FeeCategoryName\":\"NA\",\"FeeCategoryId\":\"9\",\"Amount\":12000,\"LastDateofFee\":\"30-06-2026\","
				+ "\"scheduleFee\":\"Term 1\",\"FeesTypeId\":\"1\"},"
				+ "{\"ScheduleFeeType\":\"Fines\",\"FeeCategoryName\":\"Library\",\"FeeCategoryId\":\"4\",\"Amount\":150,\"LastDateofFee\":\"NA\","
				+ "\"scheduleFee\":\"NA\",\"FeesTypeId\":\"3\"}]}");
		// Tuition is fixed at one; Bus pass is optional, starts at 1 and allows at most 2, so one
		// plus tap raises the total by 1000.
		school.answer(FEES + "/GetFees", "[{\"ParticularId\":\"11\",\"Particulars\":\"Tuition\",\"Amount\":10000,\"TotalAmount\":10000,\"Count\":1,"
				+ "\"IsOptional\":false,\"MinCount\":1,\"MaxCount\":1},{\"ParticularId\":\"12\",\"Particulars\":\"Bus pass\",\"Amount\":1000,"
				+ "\"TotalAmount\":1000,\"Count\":1,\"IsOptional\":true,\"MinCount\":0,\"MaxCount\":2}]");
		// Default reply with three modes; Debit Card and UPI each bring one bank entry of their
		// own, while Net Banking brings none.
		school.answer(FEES + "/PayFees", payFees(mode("1", "Net Banking", 25, "[]") + ","
				+ mode("2", "Debit Card", 60, "[{\"BankName\":\"Card\",\"BankCode\":\"DC\"}]") + ","
				+ mode("3", "UPI", 0, "[{\"BankName\":\"UPI\",\"BankCode\":\"UPI\"}]")));
	}

	/** The PayFees reply: banks, accounts, the given payment modes and the merchant's settings. */
	private static String payFees(String modes) {
		// BankDetails fills the Net Banking bank list: row 1 is Canara Bank, whose code 520 is
		// later expected as bank_code.
		return "{\"BankDetails\":[{\"BankId\":1,\"BankName\":\"State Bank\",\"BankCode\":\"470\",\"IsFrequentlyUsed\":true},"
				+ "{\"BankId\":2,\"BankName\":\"Canara Bank\",\"BankCode\":\"520\",\"IsFrequentlyUsed\":false}],"
				+ "\"AccountConfiguration\":[{\"ParticularId\":\"11\",\"ParticularName\":\"Tuition\",\"AccountId\":\"A1\",\"AccountName\":\"School\","
				+ "\"SchemeId\":\"S1\",\"Amount\":\"10000\"}],\"PayableAmount\":[" + modes + "],"
				+ "\"MerchantConfiguration\":[{\"MerchantAccountName\":\"Gladiolus\",\"MerchantIdentifier\":\"M1\",\"MerchantSchemeId\":\"S1\","
				+ "\"TransactionIdentifier\":\"TX-77\",\"TransactionType\":\"SALE\",\"TransactionSubtype\":\"DEBIT\",\"TransactionCurrency\":\"INR\"}]}";
	}

	private static String mode(String id, String name, int charges, String banks) {
		// FinalAmount is the 12000 fee plus the mode's charges: 25 for Net Banking gives 12025,
		// and 60 for Debit Card gives 12060.
		return "{\"PaymentModeId\":\"" + id + "\",\"PaymentModeName\":\"" + name + "\",\"Amount\":12000,\"Title\":\"Payment Details\","
				+ "\"ChargesTitle\":\"Charges\",\"AmountTitle\":\"School Fees\",\"ChargesDetails\":[{\"ChargesName\":\"Gateway fee\",\"ChargesId\":\"1\","
				+ "\"TotalAmount\":" + charges + ",\"ChargesPercentage\":\"0.2\"}],\"TotalAmountTitle\":\"Internet Charges\",\"TotalChargesAmount\":"
				+ charges + ",\"FinalAmountTitle\":\"Total\",\"FinalAmount\":" + (12000 + charges) + ",\"Bankdetails\":" + banks + "}";
	}

	@After
	public void stop() {
		// Reset so that a paid outcome set by one test does not reach the next.
		Checkout.answerPaidForTest(false);
		school.stop();
	}

	/** Home → Fees tile → Pay on the academic fee → its particulars, one count raised → PROCEED TO PAY; returns the mode screen, which lists the given modes. */
	private PaymentModesSelection toPaymentModes(String... names) throws Exception {
		// The particulars open for the Academic due, so category 9 and roll id 501 must reach
		// GetFees.
		Academic_Fee_Details particulars = (Academic_Fee_Details) pay("Academic");
		Host.settle();
		assertEquals("501", school.requests(FEES + "/GetFees").get(0).query.get("studdivrollnoid"));
		assertEquals("9", school.requests(FEES + "/GetFees").get(0).query.get("FeeCategoryId"));
		RecyclerView list = particulars.findViewById(R.id.select_student_rcv);
		assertTrue(Host.screen(list), Host.screen(list).contains("Tuition") && Host.screen(list).contains("Bus pass"));
		// Bus pass goes from 1 to 2: 10000 + 2 × 1000 = 12000.
		Host.tap(row(list, "Bus pass").findViewById(R.id.plus_tv));
		Host.settle();
		assertTrue(Host.screen(particulars), Host.screen(particulars).contains("PROCEED TO PAY - 12000/-"));
		Host.tap(particulars.findViewById(R.id.pay_btn));
		Activity[] next = new Activity[1];
		// The next screen starts only after the PayFees round trip, so follow is polled until it
		// returns an activity; the array hands it out of the lambda.
		Host.until(() -> (next[0] = Host.follow(particulars)) != null);
		SchoolServer.Request post = school.requests(FEES + "/PayFees").get(0);
		assertEquals("POST", post.method);
		assertEquals("501", post.query.get("StudStdDivRollNoId"));
		assertEquals("12000", post.query.get("Amount"));
		// The posted body lists the particulars in order; index 1 is Bus pass, whose changed count
		// is 2.
		assertEquals(2, new JSONArray(post.body).getJSONObject(1).getInt("ChangedCount"));
		PaymentModesSelection modes = (PaymentModesSelection) next[0];
		Host.settle();
		listsModes(modes, names);
		return modes;
	}

	/** Home → Fees tile → Pay on the due of that fee; returns the screen that opens. */
	private static Activity pay(String fee) throws Exception {
		Activity home = Host.login("pt_asha");
		Host.tap(home.findViewById(R.id.fees_layout));
		RecyclerView dues = home.findViewById(R.id.fees_rcv);
		// Waits for an adapter and for the fine, the second due, before looking up a row by its
		// text.
		Host.until(() -> dues.getAdapter() != null && Host.screen(dues).contains("Fines - Library"));
		Host.tap(row(dues, fee).findViewById(R.id.pay_fee_btn));
		Activity[] next = new Activity[1];
		Host.until(() -> (next[0] = Host.follow(home)) != null);
		return next[0];
	}

	private static void listsModes(Activity modes, String... names) throws Exception {
		ListView list = modes.findViewById(R.id.payment_list);
		// The count must match, so each given mode appears exactly once, in the given order.
		assertEquals(names.length, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertTrue(Host.screen(modes), Host.screen(Host.row(list, i)).contains(names[i]));
		}
	}

	/** A reply with two payment modes (not one a part of the reply) lists each once after the particulars, */
	@Test
	public void twoPaymentModesListedOnceEach() throws Exception {
		// Replaces the default three-mode reply before the flow begins.
		school.answer(FEES + "/PayFees", payFees(mode("1", "Net Banking", 25, "[]") + "," + mode("3", "UPI", 0, "[]")));
		toPaymentModes("Net Banking", "UPI");
	}

	/** and from a fine's Pay. */
	@Test
	public void fineWithTwoPaymentModes() throws Exception {
		school.answer(FEES + "/PayFees", payFees(mode("1", "Net Banking", 25, "[]") + "," + mode("3", "UPI", 0, "[]")));
		// The fine's Pay leads straight to the mode list, with no particulars screen.
		Activity modes = pay("Fines - Library");
		Host.settle();
		listsModes(modes, "Net Banking", "UPI");
	}

	@Test
	public void netBankingEndsNotPaid() throws Exception {
		PaymentModesSelection modes = toPaymentModes("Net Banking", "Debit Card", "UPI");
		// Row 0 is Net Banking, which has no bank of its own, so a bank screen starts for a
		// result.
		click(modes.findViewById(R.id.payment_list), 0);
		SelectBankActivity banks = (SelectBankActivity) started(modes);
		assertTrue(Host.screen(banks), Host.screen(banks).contains("Canara Bank"));
		// Row 1 is Canara Bank, whose code 520 must reach the checkout.
		click(banks.findViewById(R.id.lv_month), 1);
		Host.tap(banks.findViewById(R.id.done_btn));
		answer(modes, banks);
		assertTrue(Host.screen(modes), Host.screen(modes).contains("Selected Bank - Canara Bank"));
		Host.tap(modes.findViewById(R.id.checked_policy));
		Host.tap(modes.findViewById(R.id.pay_btn));
		CheckoutActivity checkout = (CheckoutActivity) started(modes);
		assertEquals("520", checkout.getIntent().getStringExtra("bank_code"));
		// 12025 is the Net Banking FinalAmount: 12000 plus 25 in charges.
		assertEquals("12025", checkout.getIntent().getStringExtra("school_total_fees"));
		assertEquals("9", checkout.getIntent().getStringExtra("fee_category_id"));
		answer(modes, checkout);
		// answerPaidForTest is false here, so the checkout reports failure and the mode screen
		// stays open.
		assertEquals("Transaction Status - Failure", ShadowToast.getTextOfLatestToast());
		assertTrue(!modes.isFinishing());
	}

	@Test
	public void debitCardPaidOnlyAfterTermsAccepted() throws Exception {
		// Set before the flow so that the checkout answers paid.
		Checkout.answerPaidForTest(true);
		PaymentModesSelection modes = toPaymentModes("Net Banking", "Debit Card", "UPI");
		shadowOf(modes.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		click(modes.findViewById(R.id.payment_list), 1);
		// Debit Card's FinalAmount, 12000 + 60 = 12060, appears in the pay text.
		assertTrue(Host.screen(modes), Host.screen(modes).contains("proceed to pay ₹ 12060"));
		Host.tap(modes.findViewById(R.id.pay_btn));
		// With the terms box not ticked, the pay tap only shows a toast and starts no activity.
		assertEquals("Please Accept Terms and Conditions", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(modes).getNextStartedActivity());
		Host.tap(modes.findViewById(R.id.checked_policy));
		Host.tap(modes.findViewById(R.id.pay_btn));
		CheckoutActivity checkout = (CheckoutActivity) started(modes);
		// DC comes from Debit Card's own bank entry, so no bank screen was needed.
		assertEquals("DC", checkout.getIntent().getStringExtra("bank_code"));
		answer(modes, checkout);
		assertEquals("Transaction Status - Success", ShadowToast.getTextOfLatestToast());
		// On success the mode screen finishes.
		assertTrue(modes.isFinishing());
	}

	private static View row(RecyclerView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.screen(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		}
		// The failure message includes the list's text, so a missing row shows what was on screen
		// instead.
		throw new AssertionError("no row with " + text + " in\n" + Host.screen(list));
	}

	private static void click(ListView list, int position) throws Exception {
		// Settling before and after lets the list lay out its rows and lets the click's effects
		// run.
		Host.settle();
		Host.tap(Host.row(list, position));
		Host.settle();
	}

	/** Starts the activity the caller asked for with startActivityForResult, as the system would. */
	private static Activity started(Activity caller) throws Exception {
		// The start is recorded both as a for-result start and as a plain started intent; both are
		// taken, so a later getNextStartedActivity check sees only new starts.
		ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
		shadowOf(caller).getNextStartedActivity();
		// The callee class is read from the intent's component and started with that same intent,
		// so its extras can be read through getIntent.
		Activity callee = Host.start(Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class), asked.intent);
		Host.settle();
		return callee;
	}

	/** Hands the finished callee's result back to the caller. */
	private static void answer(Activity caller, Activity callee) throws Exception {
		// The callee must have finished before its result is passed back.
		assertTrue(callee.isFinishing());
		// Delivers the callee's recorded result code and data, as onActivityResult would receive
		// them.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		Host.settle();
	}
}
