/*
 * Shows the community list tab. The presenter is built in onCreate, before any view exists. The
 * list is fetched in onViewCreated and again each time the tab is shown, and the presenter answers
 * through getDataInfo with rows or through encode with a code. mCommunitys is the one list the
 * adapter holds, so it is changed in place and the adapter notified, never replaced.
 */
package com.torrano.freshone.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.CommunityWyeAddActivity;
import com.torrano.freshone.R;
import com.torrano.freshone.adapter.CommunityAdapter;
import com.torrano.freshone.community.PCommunity;
import com.torrano.freshone.ens.Community;
import com.torrano.freshone.interfaces.ICommunity;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区, the fifth tab of the main shell: the fruit communities from PCommunity; a tap opens
 * CommunityWyeAddActivity (join the community). An empty answer (10041) shows the empty note.
 */
public class CommunityFragment extends Fragment implements ICommunity {

	private TextView title_name;
	private ImageButton title_left;
	private ListView community_list;
	private TextView layout_null;
	private CommunityAdapter adapter;
	/**
	 * Handed to the adapter once; assigning a new list here would leave the adapter showing the
	 * old rows.
	 */
	private List<Community> mCommunitys = new ArrayList<Community>();
	private PCommunity mPCommunity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPCommunity = new PCommunity(getActivity(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_community, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText("社区");
		title_left = (ImageButton) view.findViewById(R.id.title_left);
		// INVISIBLE rather than GONE, so the title keeps its place in the bar.
		title_left.setVisibility(View.INVISIBLE);
		layout_null = (TextView) view.findViewById(R.id.layout_null);
		community_list = (ListView) view.findViewById(R.id.community_list);
		adapter = new CommunityAdapter(getActivity(), mCommunitys);
		community_list.setAdapter(adapter);
		community_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row opens the same screen; neither position nor the tapped community is
				// passed on.
				startActivity(new Intent(getActivity(), CommunityWyeAddActivity.class));
			}
		});
		mPCommunity.getDataInfo();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// onHiddenChanged fires when the fragment is shown or hidden instead of recreated, so
			// refetching here keeps the list current each time the tab comes back.
			mPCommunity.getDataInfo();
		}
	}

	@Override
	public void getDataInfo(List<Community> communities) {
		mCommunitys.clear();
		mCommunitys.addAll(communities);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void encode(int code) {
		// Code 0 shows the empty note and clears the old rows; any other code hides the note and
		// leaves the rows as they are.
		layout_null.setVisibility(code == 0 ? View.VISIBLE : View.GONE);
		if (code == 0) {
			mCommunitys.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page is tracked under the name "MainActivity", so time on this tab counts under that
		// name.
		MobclickAgent.onPageStart("MainActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainActivity");
	}
}
