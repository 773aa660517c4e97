/*
 * Drives QueryChargeResult against the stub HttpReqTask, whose static fields set the pay server's
 * next answer and count the queries. The main looper is idled in virtual time, so the 5 s retry
 * delay can be stepped to the millisecond. Callback results are recorded as strings so a whole
 * sequence can be compared at once.
 */
package com.fentenix.interfaces.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import com.fentenix.interfaces.callback.QueryResultCallback;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.protocol.response.QueryRsp;
import com.fentenix.ui.resource.ResourceUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QueryChargeResultTest {

	private Activity activity;
	private final List<String> results = new ArrayList<>();
	private final QueryResultCallback callback = new QueryResultCallback() {
		@Override
		public void onSuccess(QueryRsp rsp) {
			results.add("success " + rsp.getPayResult());
		}

		@Override
		public void onFail(QueryRsp rsp) {
			results.add("fail " + rsp.getmHeader().RetCode + " " + rsp.getPayResult());
		}
	};

	@Before
	public void setUp() {
		// HttpReqTask's answer and query count are static, so each test starts from an unpaid,
		// zero-count state.
		HttpReqTask.unpaid();
		activity = Robolectric.setupActivity(Activity.class);
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void idleSeconds(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	@Test
	public void unpaidFailsPaidSucceedsOtherCodesFail() {
		new QueryChargeResult(activity).queryResult("o1", "t1", callback);
		// The query first shows a dialog with the recharge-result string, closed once the stub's
		// reply, posted to the main looper, is handled.
		assertEquals(activity.getString(ResourceUtil.getStringId(activity, "ipay_query_recharge_result")), shadowOf(dialog()).getMessage());
		assertTrue(dialog().isShowing());
		idleSeconds(0);
		assertFalse(dialog().isShowing());

		HttpReqTask.payResult = "PAY_OK";
		new QueryChargeResult(activity).queryResult("o2", "t2", callback);
		idleSeconds(0);
		// A nonzero RetCode fails even with PAY_OK, and idling 30 s shows none of the three final
		// answers is retried.
		HttpReqTask.retCode = 7;
		new QueryChargeResult(activity).queryResult("o3", "t3", callback);
		idleSeconds(30);
		assertEquals(List.of("fail 0 UNPAID", "success PAY_OK", "fail 7 PAY_OK"), results);
		assertEquals(3, HttpReqTask.queries);
	}

	/** Pending, -1, -2 and an error reply: asked again every 5 s, three times; then the continue dialog. */
	private QueryChargeResult runToContinueDialog() {
		QueryChargeResult query = new QueryChargeResult(activity);
		HttpReqTask.payResult = "WAIT";
		query.queryResult("o1", "t1", callback);
		idleSeconds(0);
		HttpReqTask.retCode = -1;
		// One millisecond short of the 5 s delay the retry has not run; the next millisecond runs
		// it.
		ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
		assertEquals(1, HttpReqTask.queries);
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(2, HttpReqTask.queries);
		HttpReqTask.retCode = -2;
		idleSeconds(5);
		// errorMsg makes the stub call onError; after this fourth query the message is shown in
		// the continue dialog and no more queries follow.
		HttpReqTask.errorMsg = "server busy";
		idleSeconds(5);
		assertEquals(4, HttpReqTask.queries);
		assertEquals("server busy", shadowOf(dialog()).getMessage());
		idleSeconds(30);
		assertEquals(4, HttpReqTask.queries);
		assertTrue(results.isEmpty());
		return query;
	}

	@Test
	public void continueDialogStartsOverOrStops() {
		runToContinueDialog();
		HttpReqTask.unpaid();
		HttpReqTask.payResult = "PAY_OK";
		// The positive button starts over with a fresh count; here the first query is already
		// paid.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleSeconds(0);
		assertEquals(1, HttpReqTask.queries);
		assertEquals(List.of("success PAY_OK"), results);

		HttpReqTask.unpaid();
		results.clear();
		runToContinueDialog();
		// The negative button ends it: no further query, no callback, and the dialog closes.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleSeconds(30);
		assertEquals(4, HttpReqTask.queries);
		assertTrue(results.isEmpty());
		assertFalse(dialog().isShowing());
	}
}
