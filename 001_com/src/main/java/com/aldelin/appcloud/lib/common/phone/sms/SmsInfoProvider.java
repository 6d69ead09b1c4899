/*
 * Reads, inserts, updates and deletes SMS rows through the platform SMS and MMS-SMS content
 * provider URIs, turning cursor rows into SmsEntity objects and filling each one's name from
 * ContactInfoProvider. One shared instance holds the application context, which every method uses
 * to reach the ContentResolver. getSmsByNumber, getUnreadSms and queryInbox return null when the
 * provider gives no cursor and an empty list when nothing matches. A thread id from
 * getThreadIdByNumber or from a loaded entity is what setConversationRead, getTargetConversation,
 * getUnShowSmsByThreadId and deleteConversation take to act on one conversation.
 */
package com.aldelin.appcloud.lib.common.phone.sms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.aldelin.appcloud.lib.common.phone.PhoneNumberUtil;
import com.aldelin.appcloud.lib.common.phone.contact.ContactInfoProvider;
import com.aldelin.appcloud.lib.common.utils.CheckUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 短信获取类，提供查询短信相关的操作
 */
public class SmsInfoProvider {

	/**
	 * Process-wide instance, created lazily by getInstance and never replaced once set.
	 */
	private static SmsInfoProvider instance;
	/**
	 * 所有消息的URI
	 */
	public static final Uri SMS_URI_ALL = Uri.parse("content://sms");
	/**
	 * 所有消息的会话Uri
	 */
	public static final Uri SMS_URI_CONVERSATION = Uri.parse("content://sms/conversations");
	/**
	 * 按照thread_id分类后的feed会话列表
	 */
	public static final Uri SMS_CONVERSATION_SIMPLE = Uri.parse("content://mms-sms/conversations?simple=true");
	/**
	 * 收件箱的URI
	 */
	public static final Uri SMS_URI_INBOX = Uri.parse("content://sms/inbox");
	/**
	 * 发件箱的URI
	 */
	public static final Uri SMS_URI_SEND = Uri.parse("content://sms/sent");

	/**
	 * Holds the application context taken in the constructor; every query, insert, update and
	 * delete resolves the ContentResolver from it.
	 */
	private Context mContext;

	private SmsInfoProvider(Context context) {
		// Keeping the application context means the singleton does not hold a shorter-lived
		// context such as an Activity.
		mContext = context.getApplicationContext();
	}

	public static SmsInfoProvider getInstance(Context context) {
		// A context is required only on the first call; after the instance exists, any argument,
		// including null, is ignored and the existing instance is returned.
		if (instance == null && context == null) {
			throw new IllegalArgumentException("Argument context can't be null");
		}
		if (null == instance) {
			instance = new SmsInfoProvider(context);

		}
		return instance;
	}

	/**
	 * 判断发件箱中是否存在发往给定号码的短信
	 *
	 * @param phone 手机号
	 * @return 是否存在
	 */
	public boolean isExistOutbox(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		String[] projection = new String[] { "_id", "address" };
		String sortOrder = "date desc";
		String[] args = { phone };
		String selection = " address = ? or address = ? ";

		Cursor cur = mContext.getContentResolver().query(SMS_URI_SEND, projection, selection, args, sortOrder);
		// True when the provider returned a cursor with at least one row; a null cursor counts as
		// "not found".
		boolean exist = null != cur && cur.getCount() > 0;
		if (null != cur) {
			cur.close();
		}
		return exist;
	}

	/**
	 * 获取某条短信
	 *
	 * @param id 短信ID
	 * @return 短信
	 */
	private SmsEntity getInboxSmsById(int id) {
		SmsEntity smsM = null;
		// A negative id skips the query and yields null, as does a null cursor; a cursor with no
		// matching row yields an empty entity with default fields, not null.
		if (id >= 0) {
			String[] projection = new String[] { "_id", "address", "body", "person", "date", "type", };
			String sortOrder = "date DESC";
			String[] args = { Integer.toString(id) };
			String selection = "_id = ? ";

			Cursor cur = mContext.getContentResolver().query(SMS_URI_INBOX, projection, selection, args, sortOrder);
			if (null != cur) {
				smsM = new SmsEntity();
				// Only the first row is read, since the selection is on the unique _id.
				if (cur.moveToNext()) {
					smsM.id = cur.getInt(cur.getColumnIndex("_id"));
					smsM.address = cur.getString(cur.getColumnIndex("address"));
					smsM.body = cur.getString(cur.getColumnIndex("body"));
					smsM.name = ContactInfoProvider.getInstance(mContext).getContactName(smsM.address);
					smsM.date = cur.getLong(cur.getColumnIndex("date"));
					// The type column is read as text and parsed, so a non-numeric value would
					// throw NumberFormatException.
					smsM.type = Integer.parseInt(cur.getString(cur.getColumnIndex("type")));
				}
				cur.close();
			}
		}
		return smsM;
	}

	/**
	 * 根据电话号码查询收件箱中的所有的短信
	 *
	 * @param phone 手机号码
	 * @return 所有短信列表，失败返回null
	 */
	public List<SmsEntity> getInboxSmsByNumber(String phone) {
		return getSmsByNumber(SMS_URI_INBOX, phone);
	}

	/**
	 * 根据电话号码查询发件箱中的所有的短信
	 *
	 * @param phone 手机号
	 * @return 所有短信列表，失败返回null
	 */
	public List<SmsEntity> getOutboxSmsByNumber(String phone) {
		return getSmsByNumber(SMS_URI_SEND, phone);
	}

	/**
	 * 根据电话号码查询所有的短信
	 *
	 * @param number 手机号
	 * @return 所有短信列表，失败返回null
	 */
	public List<SmsEntity> getSmsByNumber(String number) {
		return getSmsByNumber(SMS_URI_ALL, number);
	}

	/**
	 * 根据电话号码查询所有的短信
	 *
	 * @param uri
	 * @param number 手机号
	 * @return 所有短信列表，失败返回null
	 */
	private List<SmsEntity> getSmsByNumber(Uri uri, String number) {
		List<SmsEntity> smsList = new ArrayList<SmsEntity>();
		String[] projection = new String[] { "_id", "address", "body", "person", "date", "type", "thread_id" };
		String sortOrder = "date DESC";
		// One number is tried in three forms, bare and with the two prefixes; for "13800000000"
		// the rows matched have address "13800000000", "+8613800000000" or "8613800000000".
		String[] args = { number, "+86" + number, "86" + number };
		String selection = "address = ? or address = ? or address = ? ";
		// 号码为空时查询全部短信
		if (null == number) {
			// Clearing both selection and args makes the provider return every row of the given
			// uri; query() relies on this to list all messages.
			args = null;
			selection = null;
		}

		Cursor cur = mContext.getContentResolver().query(uri, projection, selection, args, sortOrder);
		if (null == cur) {
			// A null cursor gives null rather than an empty list, so callers must tell "query
			// failed" from "no messages".
			smsList = null;
		} else {
			while (cur.moveToNext()) {
				SmsEntity sms = new SmsEntity();
				sms.id = cur.getLong(cur.getColumnIndex("_id"));
				sms.address = cur.getString(cur.getColumnIndex("address"));
				sms.body = cur.getString(cur.getColumnIndex("body"));
				sms.name = ContactInfoProvider.getInstance(mContext).getContactName(sms.address);
				sms.date = cur.getLong(cur.getColumnIndex("date"));
				sms.type = cur.getInt(cur.getColumnIndex("type"));
				sms.threadId = cur.getInt(cur.getColumnIndex("thread_id"));
				smsList.add(sms);
			}
			cur.close();
		}
		return smsList;
	}

	/**
	 * 获取收件箱中最后一条短信
	 *
	 * @return 收件箱中最近的短信
	 */
	public SmsEntity getInboxLastSms() {
		List<SmsEntity> inboxs = queryInbox();
		// queryInbox sorts by date DESC, so index 0 is the newest inbox message; a null or empty
		// result gives null.
		return !CheckUtil.isEmpty(inboxs) ? inboxs.get(0) : null;
	}

	/**
	 * 获取所有未读消息
	 *
	 * @return 所有未读消息
	 */
	public List<SmsEntity> getUnreadSms() {
		List<SmsEntity> smsList = new ArrayList<SmsEntity>();

		String[] projection = new String[] { "_id", "address", "body", "person", "date", "type", };
		String sortOrder = "date DESC";
		String[] args = { "1", "0" };
		// type 1 selects received messages and read 0 selects unread ones, matching the codes
		// documented on SmsEntity.
		String selection = "type = ? AND read = ? ";

		Cursor cur = mContext.getContentResolver().query(SMS_URI_INBOX, projection, selection, args, sortOrder);
		if (null == cur) {
			smsList = null;
		} else {
			while (cur.moveToNext()) {
				SmsEntity sms = new SmsEntity();
				sms.id = cur.getInt(cur.getColumnIndex("_id"));
				// The address is normalised by formatPhone before the empty check, so rows whose
				// formatted address is empty are dropped by the continue below, after the cursor
				// has already advanced.
				sms.address = PhoneNumberUtil.formatPhone(cur.getString(cur.getColumnIndex("address")));
				if (CheckUtil.isEmpty(sms.address)) {
					continue;
				}
				sms.body = cur.getString(cur.getColumnIndex("body"));
				sms.name = ContactInfoProvider.getInstance(mContext).getContactName(sms.address);
				sms.date = cur.getLong(cur.getColumnIndex("date"));
				sms.type = Integer.parseInt(cur.getString(cur.getColumnIndex("type")));
				smsList.add(sms);
			}
			cur.close();
		}
		return smsList;
	}

	/**
	 * 获取所有收件箱消息
	 *
	 * @return 所有收件箱消息
	 */
	public List<SmsEntity> queryInbox() {
		return queryInbox(null);
	}

	/**
	 * 获取所有收件箱消息
	 *
	 * @param excludeList 需要排除的phone号列表
	 * @return 所有收件箱消息
	 */
	public List<SmsEntity> queryInbox(List<String> excludeList) {
		List<SmsEntity> smsList = new ArrayList<SmsEntity>();

		String[] projection = new String[] { "_id", "address", "body", "person", "date", "type", "thread_id" };
		String sortOrder = "date DESC";

		Cursor cur = mContext.getContentResolver().query(SMS_URI_INBOX, projection, null, null, sortOrder);
		if (null == cur) {
			smsList = null;
		} else {
			while (cur.moveToNext()) {
				SmsEntity sms = new SmsEntity();
				sms.address = PhoneNumberUtil.formatPhone(cur.getString(cur.getColumnIndex("address")));
				// The exclusion check uses the formatted address, so entries in excludeList must
				// be in formatPhone's form to match; a null or empty list keeps every row.
				if (null == excludeList || excludeList.size() == 0 || !excludeList.contains(sms.address)) {
					sms.id = cur.getInt(cur.getColumnIndex("_id"));
					sms.body = cur.getString(cur.getColumnIndex("body"));
					sms.name = ContactInfoProvider.getInstance(mContext).getContactName(sms.address);
					sms.date = cur.getLong(cur.getColumnIndex("date"));
					sms.type = Integer.parseInt(cur.getString(cur.getColumnIndex("type")));
					sms.threadId = cur.getInt(cur.getColumnIndex("thread_id"));
					smsList.add(sms);
				}
			}
			cur.close();
		}
		return smsList;
	}

	/**
	 * 获取所有短信和彩信消息
	 *
	 * @return 所有消息
	 */
	public List<SmsEntity> query() {
		return getSmsByNumber(SMS_URI_ALL, null);
	}

	/**
	 * 向收件箱中插入简单的短信数据
	 */
	public void insertInboxSms(List<SmsEntity> sms) {
		for (SmsEntity smsM : sms) {
			// Each entity is inserted on its own call, so the batch is not atomic: a failure
			// partway leaves earlier rows inserted.
			insertInboxSms(smsM, false);
		}
	}

	/**
	 * 向收件箱中插入简单的短信数据
	 */
	public void insertInboxSms(SmsEntity smsM, boolean encrypt) {
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("address", smsM.address);
		values.put("person", smsM.name);
		String smsBody = smsM.body;
		values.put("body", smsBody);
		values.put("date", smsM.date);
		// Every row inserted here is stored as unread (read 0) and received (type 1), whatever the
		// entity's own read and type fields hold.
		values.put("read", 0);
		values.put("type", 1);
		resolver.insert(SMS_URI_INBOX, values);
	}

	/**
	 * 清除所有的短消息
	 */
	public void clear() {
		// Null selection and args delete every row under the SMS uri.
		mContext.getContentResolver().delete(SMS_URI_ALL, null, null);
	}

	/**
	 * 查询消息列表
	 *
	 * @return 会话列表
	 */
	public List<SmsEntity> getAllConversation() {
		ContentResolver cr = mContext.getContentResolver();
		String[] projection = new String[] { "_id", "date", "snippet", "read", "recipient_ids", };
		Cursor cur = cr.query(SMS_CONVERSATION_SIMPLE, projection, null, null, "date DESC");
		List<SmsEntity> conList = new ArrayList<SmsEntity>();
		String[] conProjections = new String[] { "address" };
		ContactInfoProvider infoProvider = ContactInfoProvider.getInstance(mContext);
		while (cur.moveToNext()) {
			SmsEntity sms = new SmsEntity();
			// Columns are read by position, so indexes 0 to 4 must stay in the order of the
			// projection: _id becomes threadId, then date, snippet as body, read, and
			// recipient_ids.
			sms.threadId = cur.getInt(0);
			sms.date = cur.getLong(1);
			sms.body = cur.getString(2);
			// 跳过没有摘要的会话
			if (null != sms.body) {
				sms.read = cur.getInt(3);
				// The recipient_ids value, read as one int, is used as a canonical-address row id
				// to look up that conversation's address.
				Cursor cur_conversation = cr.query(Uri.parse("content://mms-sms/canonical-address/" + cur.getInt(4)), conProjections, null, null,
						null);
				// If no canonical address row exists, address stays null and is passed as such to
				// getContactName.
				if (cur_conversation.moveToNext()) {
					sms.address = cur_conversation.getString(0);
				}
				cur_conversation.close();
				sms.name = infoProvider.getContactName(sms.address);
				// When getContactName returns this fixed name, the raw address is shown instead.
				if (sms.name.equals("\u964c\u751f\u53f7\u7801")) {
					sms.name = sms.address;
				}
				conList.add(sms);
			}
		}
		cur.close();
		return conList;
	}

	/**
	 * 获取会话记录,可能是个空List
	 *
	 * @param threadId 会话的ID
	 * @param isSort 是否按照日期排序，升序
	 * @return 会话信息
	 */
	public List<SmsEntity> getTargetConversation(long threadId, boolean isSort) {
		ContentResolver cr = mContext.getContentResolver();
		String[] projection = new String[] { "thread_id", "date", "type", "address", "body", "_id" };
		// threadId is concatenated directly into the selection; with isSort false the sort order
		// is null and the provider's default order applies.
		Cursor cur = cr.query(SMS_URI_ALL, projection, "thread_id = " + threadId, null, isSort ? "date ASC" : null);
		List<SmsEntity> conList = new ArrayList<SmsEntity>();
		while (cur.moveToNext()) {
			SmsEntity sms = new SmsEntity();
			// Positional reads follow the projection order: thread_id, date, type, address, body,
			// _id.
			sms.threadId = cur.getInt(0);
			sms.date = cur.getLong(1);
			sms.type = cur.getInt(2);
			sms.address = cur.getString(3);
			sms.body = cur.getString(4);
			sms.id = cur.getLong(5);
			conList.add(sms);
		}
		cur.close();
		return conList;
	}

	/**
	 * 获取thread_id中，在给定时间点之后收到的最新一条短信
	 *
	 * @param fromDate 起始时间点
	 * @param threadId 需要查询的thread_id
	 * @return 最新一条短信，没有则返回null
	 */
	public SmsEntity getUnShowSmsByThreadId(long fromDate, int threadId) {
		String[] projection = new String[] { "_id", "address", "body", "person", "date", "type", "thread_id" };
		// LIMIT 1 is appended through the sort order, so at most the newest row in the thread with
		// date strictly after fromDate is returned; for fromDate 1000, a row dated exactly 1000 is
		// not included.
		Cursor cur = mContext.getContentResolver().query(SMS_URI_ALL, projection, "thread_id = ? and date > ?", new String[] { threadId + "",
				fromDate + "" }, "date DESC LIMIT 1");
		SmsEntity sms = null;
		// No row means the method returns null.
		if (cur.moveToNext()) {
			sms = new SmsEntity();
			sms.id = cur.getInt(cur.getColumnIndex("_id"));
			sms.address = cur.getString(cur.getColumnIndex("address"));
			sms.body = cur.getString(cur.getColumnIndex("body"));
			sms.name = ContactInfoProvider.getInstance(mContext).getContactName(sms.address);
			sms.date = cur.getLong(cur.getColumnIndex("date"));
			sms.type = Integer.parseInt(cur.getString(cur.getColumnIndex("type")));
			sms.threadId = cur.getInt(cur.getColumnIndex("thread_id"));
		}
		cur.close();
		return sms;
	}

	/**
	 * 设置会话的已读状态
	 *
	 * @param threadId 会话ID
	 */
	public void setConversationRead(long threadId) {
		// -1 is the value getThreadIdByNumber returns when no thread exists, so it is skipped here
		// rather than sent as an update.
		if (threadId != -1) {
			ContentResolver cr = mContext.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("read", 1);
			// Only rows still unread in the thread are changed, so already-read rows are left
			// untouched by the update.
			cr.update(SMS_URI_ALL, values, "thread_id = ? and read = 0", new String[] { threadId + "" });
		}
	}

	/**
	 * 设置某条sms的已读
	 */
	public void setSmsRead(long id) {
		ContentResolver cr = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("read", 1);
		// The id is concatenated into the selection, and the update marks that single row read.
		cr.update(SMS_URI_ALL, values, "_id = " + id, null);
	}

	/**
	 * 根据手机号获取threadId
	 *
	 * @param address 手机号
	 * @return threadId
	 */
	public long getThreadIdByNumber(String address) {
		// Stays -1 when no message with this address exists. setConversationRead treats -1 as "no
		// thread".
		long threadId = -1;
		ContentResolver cr = mContext.getContentResolver();
		Cursor cur = cr.query(SMS_URI_ALL, new String[] { "thread_id" }, "address = ?",
				null == address ? null : new String[] { address }, "date DESC");
		// Rows are ordered by date DESC, so the thread id comes from the most recent message with
		// this address.
		if (cur.moveToNext()) {
			threadId = cur.getLong(0);
		}
		cur.close();
		return threadId;
	}

	/**
	 * 删除对话列表
	 *
	 * @param threads threadId的Set
	 */
	public void deleteConversation(Set<Long> threads) {
		String[] selectArgs = new String[threads.size()];
		// Builds one placeholder per id; for {5, 9} the clause grows to "(?,?," and args become
		// ["5", "9"].
		StringBuilder selectClause = new StringBuilder("(");
		int i = 0;
		for (long thread : threads) {
			selectArgs[i++] = thread + "";
			selectClause.append("?,");
		}
		// Replaces the trailing comma with ")", turning "(?,?," into "(?,?)" so the IN list is
		// well formed for a non-empty set.
		selectClause.replace(selectClause.length() - 1, selectClause.length(), ")");

		mContext.getContentResolver().delete(SMS_URI_ALL, "thread_id in " + selectClause, selectArgs);
	}

	/**
	 * 根据消息ID删除消息
	 *
	 * @param smsIds id的set
	 */
	public void deleteSmsById(Set<Long> smsIds) {
		String[] selectArgs = new String[smsIds.size()];
		StringBuilder selectClause = new StringBuilder("(");
		int i = 0;
		for (long id : smsIds) {
			selectArgs[i++] = id + "";
			selectClause.append("?,");
		}
		// Same trailing-comma replacement as in deleteConversation; for ids {3} the clause becomes
		// "(?)" with args ["3"].
		selectClause.replace(selectClause.length() - 1, selectClause.length(), ")");

		mContext.getContentResolver().delete(SMS_URI_ALL, "_id in " + selectClause, selectArgs);
	}
}
