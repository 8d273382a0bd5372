/*
 * Shows the user's site messages in a pull-to-refresh list and lets the user open and delete them.
 * Messages load 20 per page from a server, sent with the stored cookie. All loading goes through
 * site_mail_list. The first load and a pull-down replace the list with page 1, while scrolling to
 * the bottom appends the next page. The isdi flag lets only one page load run at a time and stops
 * loading after the last page. Tapping a row calls read_site_mail, which lowers the unread badge
 * for unread messages and opens the detail dialog, whose delete button calls del_site_mail for the
 * row remembered in selectedId.
 */
package com.torrano.freshone;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.SystemMessgeAdapter;
import com.torrano.freshone.ens.Site_mail_list;
import com.torrano.freshone.ens.SystemMessge;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SystemMessgeAddDelutils;
import com.torrano.freshone.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 *
 */
public class SystemMessgeActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView title_name;
	private ImageButton title_left;
	private TextView ib_home;
	private RequestQueue queue;
	private PullToRefreshListView mListView;
	private SystemMessgeAdapter adapter;
	/**
	 * The list handed to the adapter; responses fill or trim it in place and then call
	 * notifyDataSetChanged so the list view redraws.
	 */
	private List<Site_mail_list> mSystemMessge = new ArrayList<Site_mail_list>();
	private LinearLayout layout_null_intner1;
	private TextView dialog_iamg_del;
	private TextView dialog_iamg_desmi;
	private CustomDialog dialog1;
	private TextView title_right_num;// 右上角的消息提示数值
	private ImageView title_right;// 右上角
	private int my_scrollState;
	/**
	 * lastVisibleItem and mtotalItemCount are written on every onScroll and read when the scroll
	 * state changes, to tell whether the bottom item is on screen.
	 */
	private int lastVisibleItem;
	private int mtotalItemCount;
	/**
	 * Set on each row tap; the dialog's delete button uses it to find the row to remove.
	 */
	private String selectedId;// 当前打开的消息id
	private SystemMessgeAddDelutils systemMessgeAddDelutils;
	/**
	 * Last parsed list response; its paginator page is the number of the page loaded most
	 * recently, from which the next page number is computed.
	 */
	private SystemMessge systemMessge;
	/**
	 * Also false while a next-page load is in flight: the scroll handler clears it before
	 * requesting, and responses set it back to true unless the page just loaded equals the page
	 * count.
	 */
	private boolean isdi = true;// 判断是否为最后一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_system_messsge);
		// One queue carries the list, read and delete requests of this activity.
		queue = Volley.newRequestQueue(this);
		findViewById();
		// First load asks for page 1 of 20 items with status false, so the list is replaced rather
		// than appended.
		site_mail_list("20", "1", false);

		// 消息数目
		systemMessgeAddDelutils = new SystemMessgeAddDelutils(
				SystemMessgeActivity.this);
		systemMessgeAddDelutils.site_mail_num(title_right_num);
	}

	private void findViewById() {

		this.title_name = (TextView) findViewById(R.id.title_name);
		this.title_name.setText(getResources().getString(
				R.string.title_messge));

		this.title_left = (ImageButton) findViewById(R.id.title_left);
		this.title_left.setOnClickListener(this);
		this.ib_home = (TextView) findViewById(R.id.ib_home);
		this.ib_home.setOnClickListener(this);
		this.layout_null_intner1 = (LinearLayout) findViewById(R.id.layout_null_intner1);
		this.title_right = (ImageView) findViewById(R.id.title_right);
		this.title_right.setImageResource(R.drawable.messge);
		this.title_right_num = (TextView) findViewById(R.id.title_right_num);
		this.mListView = (PullToRefreshListView) findViewById(R.id.list_messge);
		// Only pull-down refresh is enabled; further pages are loaded by the scroll listener below
		// instead.
		this.mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.mListView.setOnRefreshListener(new MyOnRefreshListener());
		this.adapter = new SystemMessgeAdapter(this, mSystemMessge);
		this.mListView.setAdapter(adapter);
		this.mListView.setOnItemClickListener(new MessgeOnItemClickListener());

		this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires a page load when the bottom item is visible, e.g. firstVisibleItem 12 with
				// 8 visible gives lastVisibleItem 20, matching a totalItemCount of 20.
				if (mtotalItemCount == lastVisibleItem
						&& my_scrollState == SCROLL_STATE_IDLE) {
					if (isdi) {
						// Cleared before the request so further scroll events don't start a second
						// load of the same page.
						isdi = false;
						int page = 0;
						// systemMessge is filled only by a successful list response; until then,
						// or when the page string is empty, page counts as 0, so the next request
						// asks for page 1.
						if (systemMessge != null
								&& !systemMessge.getPaginator().getPage().equals("")) {
							page = Integer.valueOf(systemMessge.getPaginator()
									.getPage());
						}
						// Example: after page "2" was loaded, this request asks for page 3.
						page += 1;
						site_mail_list("20", page + "", true);

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// One past the index of the last visible item, so it equals totalItemCount exactly
				// when the bottom item is on screen.
				lastVisibleItem = firstVisibleItem + visibleItemCount;
				mtotalItemCount = totalItemCount;

			}
		});

	}

	/**
	 * 显示消息详情dialog
	 * 
	 */
	public void showDialog(Site_mail_list site_mail_list) {
		// Builds a new dialog on every call; the field keeps the latest one so onClick and
		// onDestroy can dismiss it.
		dialog1 = new CustomDialog(this, R.layout.layout_dialog7,
				R.style.Theme_dialog);
		TextView title = (TextView) dialog1.findViewById(R.id.title);
		TextView time = (TextView) dialog1.findViewById(R.id.time);
		TextView content = (TextView) dialog1.findViewById(R.id.content);
		// Each field is set only when present, so a missing value leaves the layout's own text.
		if (site_mail_list.getTitle() != null) {

			title.setText(site_mail_list.getTitle() + "");
		}
		if (site_mail_list.getGmtCreate() != null) {
			time.setText(CommonUtil.timeStamp2Date(
					site_mail_list.getGmtCreate(), "yyyy.MM.dd HH:mm:ss")
					+ "");
		}
		if (site_mail_list.getContent() != null) {
			content.setText(site_mail_list.getContent() + "");
		}
		dialog_iamg_del = (TextView) dialog1.findViewById(R.id.dialog_iamg_del);
		dialog_iamg_desmi = (TextView) dialog1
				.findViewById(R.id.dialog_iamg_desmi);

		// Both buttons route to this activity's onClick, which tells them apart by view id.
		dialog_iamg_del.setOnClickListener(this);
		dialog_iamg_desmi.setOnClickListener(this);
		if (dialog1 != null) {
			dialog1.show();
		}
		// Asks systemMessgeAddDelutils to update the badge in title_right_num again after a
		// message is opened.
		systemMessgeAddDelutils.site_mail_num(title_right_num);// 设置消息个数
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity's window.
		if (dialog1 != null) {
			dialog1.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow and home both just close the activity.
		case R.id.title_left:
		case R.id.ib_home:
			finish();
			break;
		case R.id.dialog_iamg_desmi:
			dialog1.dismiss();
			break;
		case R.id.dialog_iamg_del:
			// The opened message is looked up again by id, since a refresh or a delete may
			// have moved it to another row or removed it from the list.
			for (int i = 0; i < mSystemMessge.size(); i++) {
				if (selectedId.equals(mSystemMessge.get(i).getId())) {
					del_site_mail(selectedId, i);
					break;
				}
			}
			dialog1.dismiss();
			break;
		default:
			break;
		}
	}

	// 站内信列表-----------------------------------------
	private void site_mail_list(String size, String page, final boolean status) {
		// size is the page length and page the page number starting at 1, both encoded into the
		// query by Constants.getURLencode.
		Map<String, String> params = new HashMap<String, String>();
		params.put("size", size);
		params.put("page", page);
		String url = Constants.getURLencode("https://api.shop.example/uapi/site_mail_list.htm?mid=MID_PLACEHOLDER", params);
		// A progress dialog is shown for every list load; each response path, including server
		// errors and JSON failures, stops it again.
		CommonUtil.startProgressDialog(SystemMessgeActivity.this);

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("response", response);
						try {
							JSONObject object = new JSONObject(response);
							String data = object.optString("data");
							String code = object.optString("code");

							if (code.equals("200")) {
								Gson gson = new Gson();
								systemMessge = gson.fromJson(data,
										SystemMessge.class);
								// status false (first load or pull-down) replaces the rows; true
								// (scroll to bottom) appends the new page after them.
								if (!status) {
									mSystemMessge.clear();
								}
								mSystemMessge.addAll(systemMessge
										.getSite_mail_list());
								adapter.notifyDataSetChanged();
								// The empty-state layout shows only when no rows remain after the
								// merge.
								if (mSystemMessge.size() < 1) {
									layout_null_intner1.setVisibility(View.VISIBLE);
								} else {
									layout_null_intner1.setVisibility(View.GONE);
								}

								isdi = true;
								mListView.onRefreshComplete();
								// Page and page count are compared as strings, e.g. page "3" of
								// pages "3" marks the last page, so the scroll listener stops
								// loading.
								if (systemMessge.getPaginator().getPage()
										.equals(systemMessge.getPaginator().getPages())) {// 判断是否为最后一页
									isdi = false;
								}

							} else if (code.equals("10001")) {
								mListView.onRefreshComplete();
							} else {
								// Any other code shows the server's data text as a toast and
								// reopens scroll loading.
								CommonUtil.toast(getApplicationContext(), data);
								isdi = true;
								mListView.onRefreshComplete();
							}

							CommonUtil.stopProgressDialog();
						} catch (JSONException e) {
							// On unparsable JSON the load counts as finished: the gate reopens and
							// both indicators close.
							e.printStackTrace();
							isdi = true;
							CommonUtil.stopProgressDialog();
							mListView.onRefreshComplete();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or server error reopens the gate, so the next scroll to the
						// bottom asks for the same page number again.
						isdi = true;
						CommonUtil.stopProgressDialog();
						mListView.onRefreshComplete();
						CommonUtil.toast(getApplicationContext(), "服务器错误,请稍后重试");
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Each request sends the session cookie stored under "cookie" in shared
				// preferences, falling back to the default given here when none is stored.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put(
						"Cookie",
						SharedPreferencesUtils.getParam(
								getApplicationContext(), "cookie", "")
								.toString());
				return headers;
			};
		};

		queue.add(stringRequest);
	}

	// 站内信读取-----------------------------------------
	private void read_site_mail(String site_mail_id, final boolean bool) {
		// bool is true when the message is already read; the unread badge is lowered only when it
		// is false.
		Map<String, String> params = new HashMap<String, String>();
		params.put("site_mail_id", site_mail_id);
		String url = Constants.getURLencode("https://api.shop.example/uapi/read_site_mail.htm?mid=MID_PLACEHOLDER", params);

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String data = object.optString("data");
							String code = object.optString("code");
							if (code.equals("200")) {

								if (!bool) {
									// The badge text is parsed as the current count, with empty
									// text counting as 0; e.g. "3" becomes "2" and stays visible,
									// while "1" becomes "0" and is hidden.
									String num = title_right_num.getText()
											.toString().trim();
									int num_int = 0;
									if (!num.equals("")) {
										num_int = Integer.valueOf(num);
									}
									num_int -= 1;

									if (num_int == 0) {
										title_right_num
												.setVisibility(View.INVISIBLE);
									} else {
										title_right_num
												.setVisibility(View.VISIBLE);
									}

									title_right_num.setText(num_int + "");
								}

								// After the badge update, data is parsed into a Site_mail_list and
								// shown by showDialog.
								Gson gson = new Gson();
								Site_mail_list site_mail_list = new Site_mail_list();
								site_mail_list = gson.fromJson(data.toString(),
										Site_mail_list.class);
								showDialog(site_mail_list);

							} else {
								// A failure code shows data as a toast and opens no dialog.
								CommonUtil.toast(getApplicationContext(), data);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						CommonUtil.toast(getApplicationContext(), "服务器错误,请稍后重试");
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put(
						"Cookie",
						SharedPreferencesUtils.getParam(
								getApplicationContext(), "cookie", "")
								.toString());
				return headers;
			};
		};

		queue.add(stringRequest);
	}

	// 删除站内信-----------------------------------------
	private void del_site_mail(String site_mail_id, final int index) {
		// index is the row position found in onClick for site_mail_id; on success that row is
		// removed locally instead of reloading the list.
		Map<String, String> params = new HashMap<String, String>();
		params.put("site_mail_id", site_mail_id);
		String url = Constants.getURLencode("https://api.shop.example/uapi/del_site_mail.htm?mid=MID_PLACEHOLDER", params);

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String data = object.optString("data");
							String code = object.optString("code");
							if (code.equals("200")) {

								CommonUtil.toast(getApplicationContext(), "删除成功");
								mSystemMessge.remove(index);
								adapter.notifyDataSetChanged();
							} else {
								CommonUtil.toast(getApplicationContext(), data);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						CommonUtil.toast(getApplicationContext(), "服务器错误,请稍后重试");
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put(
						"Cookie",
						SharedPreferencesUtils.getParam(
								getApplicationContext(), "cookie", "")
								.toString());
				return headers;
			};
		};

		queue.add(stringRequest);
	}

	/**
	 * Pull-down stamps the loading header with the current date and time and reloads page 1,
	 * replacing the list; pull-up only sets the label, as the list mode allows pulling from the
	 * start only.
	 */
	private class MyOnRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			site_mail_list("20", "1", false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		}
	}

	/**
	 * The position passed in is one higher than the index in mSystemMessge because the list view
	 * has a header row before the messages, hence position - 1.
	 */
	private class MessgeOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// isRead "Y" marks an already read message, so the badge count is left unchanged for
			// it.
			if (mSystemMessge.get(position - 1).getIsRead().equals("Y")) {// 判断是否已读
				read_site_mail(mSystemMessge.get(position - 1).getId(), true);
			} else {
				read_site_mail(mSystemMessge.get(position - 1).getId(), false);
			}
			// Stored for the dialog's delete button; it is set before the asynchronous read
			// response opens the dialog.
			selectedId = mSystemMessge.get(position - 1).getId();

		}
	}
}
