/*
 * Base class for Robolectric screen tests. Each test gets a new stub server, cleared app
 * singletons and an emptied app file tree. Every activity it starts is recorded in screens, so
 * that start and tearDownApp can destroy each one in the order Android would. The helpers drive
 * screens through view ids and dialogs. They always run the main looper after an action, so work
 * posted by a click or by a background thread takes effect before the next assertion.
 */
package com.meltavan.sb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavan.sb.act.FormAct;
import com.meltavan.sb.act.LoginAct;
import com.meltavan.sb.act.MainAct;
import com.meltavan.sb.act.SubLandAct;
import com.meltavan.sb.act.WelcomeAct;
import com.meltavan.sb.commons.Contants_Biz;
import com.meltavan.sb.db.DBService;
import com.meltavan.sb.db.DBService_info;
import com.meltavan.sb.db.DBService_session;
import com.meltavan.sb.fragment.form.BbManager;
import com.meltavan.sb.service.FileService;
import com.meltavan.sb.stub.BureauServer;
import com.meltavan.sb.stub.StartApp;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base of the app's screen tests: a fresh stand-in bureau server the app points at, the app's
 * singletons that keep a context dropped between tests, waits for the app's background threads, and
 * the steps a user takes on the app's screens (login, home, a period's reports, a form's menus).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * A test may stop this server and assign a new one; tearDownApp stops whichever one the field
	 * holds at the end.
	 */
	protected BureauServer server;
	/** The activities started: those the app finished are destroyed as the next one starts, the rest after the test. */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

	@Before
	public void setUpApp() throws Exception {
		server = BureauServer.startForApp();
		// Clears the static field named instance in each of the three database service classes, so
		// no instance built in an earlier test stays there; setAccessible lets this work whatever
		// the field's access.
		for (Class<?> c : new Class<?>[] { DBService.class, DBService_session.class, DBService_info.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// BbManager's cleanMap is called for the same reason, so nothing it holds carries over
		// from an earlier test.
		BbManager.cleanMap();
		// Removes everything under ROOT_PATH, including the request files that submitRequest
		// reads, so a test never sees an earlier test's files.
		deleteAll(new File(FileService.ROOT_PATH));
	}

	@After
	public void tearDownApp() {
		// The finally stops the server even if destroying a screen throws, so a failed teardown
		// does not leave it running.
		try {
			for (ActivityController<? extends Activity> screen : screens) {
				// Screens that start already destroyed are skipped, so each screen is destroyed
				// only once.
				if (!screen.get().isDestroyed()) {
					screen.pause().stop().destroy();
				}
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * Deletes depth-first because File.delete removes only an empty directory. listFiles returns
	 * null for a plain file or a missing path, which ends the recursion. A failed delete is
	 * ignored.
	 */
	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}

	/** Runs the main looper until the app starts another activity; null after 10 s. */
	protected static Intent nextActivity() throws InterruptedException {
		return StartApp.awaitNextActivity(10000);
	}

	/**
	 * Starts the activity the intent names, as the app's own intent starts it; those the app
	 * finished are destroyed first, as Android does, so that a group's cached reports leave their
	 * fragment manager.
	 */
	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		// Destroys only the screens the app has called finish on; a screen still live stays up
		// behind the new one.
		for (ActivityController<? extends Activity> screen : screens) {
			if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
		// setup() takes the activity through create, start and resume, so its views are ready when
		// it is returned.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	/** Starts the activity the app asks for next, which must be of the given type. */
	protected <T extends Activity> T next(Class<T> type) throws InterruptedException {
		Intent intent = nextActivity();
		// Turns a timeout (null) into a clear failure before getComponent could throw.
		assertNotNull(intent);
		// Fails when the app heads for another screen than the one the test expects.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Runs the main looper (and lets background threads work) until the condition holds. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// Ten-second wall-clock deadline. A condition that is already true skips the loop and gets
		// only the final idle.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// idle runs the tasks queued on the main looper, including results that background
			// threads posted to it; the 20 ms sleep gives those threads time to post them.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Runs whatever was posted just as the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a toast and returns its text. */
	protected static String awaitToast() throws InterruptedException {
		// Any toast satisfies the wait, so a caller must reset ShadowToast first or an older toast
		// ends the wait at once.
		await(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(View v) {
		v.performClick();
		// Runs what the click posted to the main looper before the caller's next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- login and home ----

	/** The login screen as the app opens it at its start. */
	protected LoginAct loginScreen() throws InterruptedException {
		start(WelcomeAct.class, new Intent());
		// Unlike next, this does not check which activity the intent names.
		return start(LoginAct.class, nextActivity());
	}

	/** Types taxpayer id, password and phone on the login screen and taps login. */
	protected static void submitLogin(LoginAct login, String nsrsbh, String password, String phone) {
		((EditText) login.findViewById(R.id.login_id)).setText(nsrsbh);
		((EditText) login.findViewById(R.id.login_pwd)).setText(password);
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		// Clears earlier toasts, so awaitToast and refusal only see the toast from this tap.
		ShadowToast.reset();
		click(login.findViewById(R.id.login_submit));
	}

	/** Logged in as the login screen hands over (WelcomeAct with the taxpayer's id), on home. */
	protected MainAct login(String nsrsbh) throws InterruptedException {
		// A WelcomeAct intent with the nsrsbh extra is what LoginAct sends after a good login, so
		// starting it here skips the login screen.
		start(WelcomeAct.class, new Intent().putExtra("nsrsbh", nsrsbh));
		return next(MainAct.class);
	}

	/** The position on home of the form's period that starts on sssqq. */
	protected static int homeRow(MainAct main, String bddm, String sssqq) {
		// Matches both the form code and the period start, because home lists several periods of
		// one form; for example, SB00212 with 20141001 and with 20140701.
		return findRow(list(main), R.id.tv_bddm, bddm, R.id.tv_sssqq, sssqq);
	}

	/** Logged in as the taxpayer, the form's period tapped on home: its screen once its group is open. */
	protected SubLandAct openPeriod(String nsrsbh, String bddm, String sssqq) throws InterruptedException {
		MainAct main = login(nsrsbh);
		tap(list(main), homeRow(main, bddm, sssqq));
		return landed();
	}

	// ---- lists ----

	/** The screen's list: home's periods, a period's reports, the stored users. */
	protected static ListView list(Activity screen) {
		return (ListView) screen.findViewById(android.R.id.list);
	}

	/** A row of a list as its adapter makes it. */
	protected static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new row on each call. Reading its texts is
		// fine, but changing it does not change what the list shows.
		return list.getAdapter().getView(position, null, list);
	}

	/** The position of the row whose field id shows value and, where id2 is not 0, whose field id2 shows value2. */
	protected static int findRow(ListView list, int id, String value, int id2, String value2) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			// When id2 is 0, value2 is never read, so it may be null.
			if (value.equals(text(row, id)) && (id2 == 0 || value2.equals(text(row, id2)))) {
				return i;
			}
		}
		throw new AssertionError("no row " + value);
	}

	/** Taps a row of a list as a finger does. */
	protected static void tap(ListView list, int position) {
		// performItemClick calls the list's item click listener with the row, its position and the
		// adapter's item id, as a real tap does.
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- a period's screen and its forms ----

	/** The period's screen the app opens next, once its group is open (its reports or a placeholder shown). */
	protected SubLandAct landed() throws InterruptedException {
		SubLandAct sub = next(SubLandAct.class);
		// The frame gets a child only once the group's open has finished, so list(sub) read after
		// this returns the loaded reports.
		await(() -> ((ViewGroup) sub.findViewById(R.id.sub_frame)).getChildCount() > 0);
		return sub;
	}

	/** The position of a report in a list of the group's reports, by its id (bbid) or its name (bbmc). */
	protected static int report(ListView list, String report) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			// Either column can match, so a report can be found by its id or by a name such as
			// "主表".
			if (report.equals(text(row, R.id.tv_bbid)) || report.equals(text(row, R.id.tv_bbmc))) {
				return i;
			}
		}
		throw new AssertionError("no report " + report);
	}

	/** The fill state of the report at this position of the period's list. */
	protected static String txzt(SubLandAct sub, int position) {
		return text(row(list(sub), position), R.id.tv_txzt);
	}

	/** The fill state of a report of the period's list, by its id or name. */
	protected static String txzt(SubLandAct sub, String report) {
		return txzt(sub, report(list(sub), report));
	}

	/** Taps the report at this position of the period's list: the form's screen. */
	protected FormAct openReport(SubLandAct sub, int position) throws InterruptedException {
		// Resets toasts, so a toast the report shows on opening can be checked alone.
		ShadowToast.reset();
		tap(list(sub), position);
		return next(FormAct.class);
	}

	/** Taps a report of the period's list, by its id or name: the form's screen. */
	protected FormAct openReport(SubLandAct sub, String report) throws InterruptedException {
		return openReport(sub, report(list(sub), report));
	}

	/** Save from the form's right menu: back on the period's screen. */
	protected SubLandAct save(FormAct form) throws InterruptedException {
		formMenu(form, R.id.btn_save);
		// Save takes the app back to the period's screen, and landed checks that it is a
		// SubLandAct.
		return landed();
	}

	/** Save from the form's right menu, which says it saved: back on the period's screen. */
	protected SubLandAct saveAndAssertSaved(FormAct form) throws InterruptedException {
		formMenu(form, R.id.btn_save);
		// The toast is read right after the click without waiting, so this only passes when the
		// save shows its toast during the click.
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		return landed();
	}

	/** An item of the form's right menu. */
	protected static void formMenu(FormAct form, int item) {
		click(form.findViewById(R.id.btn_more));
		// The right menu is a dialog; getLatestDialog is the one that btn_more just opened.
		click(ShadowDialog.getLatestDialog().findViewById(item));
	}

	/** An item of the period screen's bottom menu, the toasts before it forgotten. */
	protected static void menu(SubLandAct sub, int item) {
		// Unlike formMenu, this resets toasts, so a caller can await the toast the menu item
		// shows.
		ShadowToast.reset();
		click(sub.findViewById(R.id.btn_more));
		click(ShadowDialog.getLatestDialog().findViewById(item));
	}

	// ---- fields ----

	/** The view of this id in a screen or a view. */
	protected static View view(Object parent, int id) {
		// Activity and View each declare their own findViewById, hence the instanceof; any other
		// parent type throws ClassCastException.
		return parent instanceof View ? ((View) parent).findViewById(id) : ((Activity) parent).findViewById(id);
	}

	/** The text of the view of this id in a screen or a view. */
	protected static String text(Object parent, int id) {
		return ((TextView) view(parent, id)).getText().toString();
	}

	/** The text of a view of the latest dialog. */
	protected static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** Types into a field and leaves it: its focus listener computes the field's formulas. */
	protected static void type(Object parent, int id, String value) {
		EditText e = (EditText) view(parent, id);
		e.requestFocus();
		e.setText(value);
		// Calls the focus listener directly with hasFocus false, as leaving the field would; a
		// field with no listener just keeps the text.
		if (e.getOnFocusChangeListener() != null) {
			e.getOnFocusChangeListener().onFocusChange(e, false);
		}
	}

	/** Types a value into a field and leaves it (focus taken, then cleared), which computes the field's formulas. */
	protected static void enter(View field, String value) {
		// Fails if the field cannot take focus, since such a field would never lose it, and its
		// listener would never run on clearFocus.
		assertTrue(field.requestFocus());
		((TextView) field).setText(value);
		field.clearFocus();
	}

	// ---- the app's data and what it sent ----

	/** Runs SQL on the app's info database. */
	protected static void sql(String sql, Object... args) {
		// The args are bound to the statement's placeholders in order.
		DBService_info.getInstance(RuntimeEnvironment.getApplication()).doExecute(sql, args);
	}

	/** A file's text. */
	protected static String read(String dir, String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	/** The last submit (SBTJ) request the app sent. */
	protected static String submitRequest() throws Exception {
		// The request is stored under REQ_PATH as the service id plus ".XML", so each new submit
		// replaces the file and this returns the latest one.
		return read(FileService.REQ_PATH, Contants_Biz.SID_SBTJ + ".XML");
	}

	/** The declaration (FILE) of the last submit the app sent. */
	protected static String submittedDeclaration() throws Exception {
		// Parses the same request file and takes every data element at any depth; the first one
		// whose name attribute is FILE wins.
		NodeList data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(FileService.REQ_PATH, Contants_Biz.SID_SBTJ + ".XML")).getElementsByTagName("data");
		for (int i = 0; i < data.getLength(); i++) {
			if ("FILE".equals(((Element) data.item(i)).getAttribute("name"))) {
				return data.item(i).getTextContent();
			}
		}
		throw new AssertionError("no FILE");
	}

	// ---- the bureau ----

	/** The bureau's record of the taxpayer's period of the form that starts on sssqq. */
	protected Element period(String nsrsbh, String bddm, String sssqq) {
		NodeList list = server.data().getElementsByTagName("mxxx");
		for (int i = 0; i < list.getLength(); i++) {
			Element m = (Element) list.item(i);
			if (bddm.equals(m.getAttribute("repcode")) && sssqq.equals(m.getAttribute("sssq_q"))
					&& nsrsbh.equals(((Element) m.getParentNode().getParentNode()).getElementsByTagName("nsrsbh").item(0).getTextContent())) {
				return m;
			}
		}
		throw new AssertionError("no period");
	}

	/** The bureau's initial data (cssj) of the taxpayer's period of the form that starts on sssqq. */
	protected Element initialData(String nsrsbh, String bddm, String sssqq) {
		NodeList list = server.data().getElementsByTagName("cssj");
		for (int i = 0; i < list.getLength(); i++) {
			Element c = (Element) list.item(i);
			// Unlike mxxx, a cssj record carries the taxpayer id and form code as its own
			// attributes.
			if (nsrsbh.equals(c.getAttribute("nsrsbh")) && bddm.equals(c.getAttribute("bddm")) && sssqq.equals(c.getAttribute("sssq_q"))) {
				return c;
			}
		}
		throw new AssertionError("no initial data");
	}
}
