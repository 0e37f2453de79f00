/*
 * Tests EfunCommandExecute.asynExecute using EchoCmd, whose path is routed to a reply of "hello
 * <name> <language>". command registers that route, sets the preferred and spare URLs and the
 * language, and installs a callback that records the command and whether it ran on the main
 * looper. With an activity and a command message, a progress dialog shows during the request and
 * is gone after the answer. With the application context and no spare, the callback still fires
 * but the response and raw data are null.
 */
package com.talnora.core.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import standin.StandInServer;
import testsupport.Robo;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EfunCommandExecuteTest {

	static class EchoCmd extends EfunCommand {
		EchoCmd(Context context, String name) {
			super(context);
			// params belongs to EfunCommand, and the route echoes this "name" value back.
			params.put("name", name);
		}

		@Override
		protected String getRequestPath() {
			return "core-test/echo";
		}
	}

	private EfunCommand answered;
	private boolean onMainThread;

	private EchoCmd command(Context context, String preferred, String spare) {
		// The route reads the "language" parameter, which setLanguage("en_US") fills. That is why
		// the expected text is "hello ann en_US".
		StandInServer.start().route("core-test/echo", r -> StandInServer.Reply.json("hello " + r.param("name") + " " + r.param("language")));
		EchoCmd cmd = new EchoCmd(context, "ann");
		cmd.setPreferredUrl(preferred);
		cmd.setSparedUrl(spare);
		cmd.setLanguage("en_US");
		cmd.setCallback(c -> {
			answered = c;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		});
		return cmd;
	}

	@Test
	public void fallsBackToTheSpareUrlAndAnswersOnTheMainThreadBehindAProgressDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Nothing is routed under core-test/nowhere/, so the answer must come from the spare ROOT.
		EchoCmd cmd = command(activity, StandInServer.ROOT + "core-test/nowhere/", StandInServer.ROOT);
		cmd.setCommandMsg("Loading...");
		EfunCommandExecute.getInstance().asynExecute(activity, cmd);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog is already showing when asynExecute returns, before any reply.
		assertTrue(dialog.isShowing());
		Robo.until(() -> answered != null);
		assertSame(cmd, answered);
		assertTrue(onMainThread);
		assertEquals("hello ann en_US", cmd.getResponse());
		// The raw bytes equal the UTF-8 encoding of the response text.
		assertArrayEquals("hello ann en_US".getBytes(StandardCharsets.UTF_8), cmd.getRawResponseData());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void answersWithNoResponseWhenNoServerReplies() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The application context is used with no command message set. Both the preferred and
		// spare bases lead nowhere.
		EchoCmd cmd = command(activity.getApplicationContext(), StandInServer.ROOT + "core-test/nowhere/", "");
		EfunCommandExecute.getInstance().asynExecute(activity.getApplicationContext(), cmd);
		Robo.until(() -> answered != null);
		assertNull(cmd.getResponse());
		assertNull(cmd.getRawResponseData());
	}
}
