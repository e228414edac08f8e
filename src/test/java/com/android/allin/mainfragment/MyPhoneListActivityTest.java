/*
 * Fakes the device phone book with an in-memory ContentProvider and fills it with three contacts.
 * The test opens the phone-contacts screen from the home screen's contact tab. It checks that only
 * contacts whose numbers belong to registered users are listed, with both names and the number,
 * and that accepted friends are ticked. Clicking a row starts PersonDataActivity for that user.
 */
package com.android.allin.mainfragment;

import static com.android.allin.HomeActivityTest.tab;
import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;

import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.contacts.NewPhoneAndRequestActivity;
import com.android.allin.fragment.MainContactFragment;
import com.android.allin.personui.PersonDataActivity;
import com.android.allin.server.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 手机通讯录里的猜友：设备通讯录里的号码交给服务器，列出其中已注册的人（通讯录名字、注册名字、号码），好友打勾，点一人看资料。
 */
public class MyPhoneListActivityTest extends ServerTest {

	/** 设备的通讯录：只有电话号码一张表。 */
	public static class Contacts extends ContentProvider {
		/**
		 * Each row is {id, display name, number}. The id is the 1-based position in which the row
		 * was inserted.
		 */
		private final List<Object[]> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Ignores the projection, selection and sort order. It always returns every row in
			// insertion order with these three columns.
			MatrixCursor cursor = new MatrixCursor(new String[] {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER});
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The id is computed before the add, so the first contact gets id 1. The returned Uri
			// uses the size after the add, which is the same id: the third insert gives id 3 and a
			// Uri ending in /3.
			rows.add(new Object[] {rows.size() + 1, values.getAsString(Phone.DISPLAY_NAME), values.getAsString(Phone.NUMBER)});
			return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Updates are not supported; reports zero rows changed.
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Deletes are not supported; reports zero rows removed.
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	@Test
	public void registeredContactsAreListedWithTheirServerNames() throws Throwable {
		login("13800000001", "123456");
		// Registering under ContactsContract.AUTHORITY routes Phone.CONTENT_URI queries and
		// inserts to Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// The numbers are in mixed formats: dashes, a +86 prefix with spaces, and one unregistered
		// number. The assertions expect the first two to match 13800000002 and 13800000003, and
		// 13900000009 to match nobody.
		contact("老李", "138-0000-0002");
		contact("小王", "+86 138 0000 0003");
		contact("陌生人", "13900000009");
		AppContext.getInstance().setReminderReadContact();

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_contact).performClick();
		tab(home, MainContactFragment.class).findViewById(R.id.rl_myphonelist).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		NewPhoneAndRequestActivity phones = Robolectric.buildActivity(NewPhoneAndRequestActivity.class, opened).setup().get();
		ListView list = phones.findViewById(R.id.listview);
		// Waits until the server has answered and exactly two registered contacts are listed.
		idleUntil(() -> list.getAdapter().getCount() == 2);

		View li = list.getAdapter().getView(0, null, list);
		// The first four texts of the row are the index letter L, the phone-book name, the
		// registered name and the bare number.
		assertEquals(List.of("L", "老李", "李四", "13800000002"), texts(li).subList(0, 4));
		assertEquals(View.VISIBLE, li.findViewById(R.id.iv_isagreen).getVisibility());
		View wang = list.getAdapter().getView(1, null, list);
		assertTrue(texts(wang).containsAll(List.of("小王", "王五", "13800000003")));
		// 王五 is not an accepted friend, so his tick is INVISIBLE rather than VISIBLE.
		assertEquals(View.INVISIBLE, wang.findViewById(R.id.iv_isagreen).getVisibility());
		assertFalse(texts(list).contains("陌生人"));

		// Clicking 李四's row starts PersonDataActivity with user_id u2.
		list.performItemClick(li, 0, 0);
		Intent person = shadowOf(phones).getNextStartedActivity();
		assertEquals(PersonDataActivity.class.getName(), person.getComponent().getClassName());
		assertEquals("u2", person.getStringExtra("user_id"));
	}

	private static void contact(String name, String number) {
		ContentValues values = new ContentValues();
		values.put(Phone.DISPLAY_NAME, name);
		values.put(Phone.NUMBER, number);
		// Goes through the real content resolver, so the row lands in Contacts.insert.
		RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
	}
}
