/*
 * Lists route entries (starting point, destination, price, company and contact fields) that an
 * HTTP service returns for a starting-point, destination and company-name filter, with
 * pull-to-refresh, paging, item detail and sharing. onCreate takes the starting point from the
 * "city" extra and calls getLingDanList for page 1. When that reply parses, getLingDanList posts
 * message 1 to handler, which builds the adapter and attaches the item-click and refresh/load-more
 * listeners. Search, the two address pickers returning through onActivityResult, and refresh all
 * reset page to 1 and reload. onLoadMore appends later pages using the filters that getLingDanList
 * stored last.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.sliding.AbSlidingPlayView;
import com.wellazo.logistics.R;
import com.wellazo.logistics.adapter.LingDanAdapter;
import com.wellazo.logistics.mode.LingDanInfo;
import com.wellazo.logistics.util.XListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the list's pull listener from handler, so onRefresh and onLoadMore can only fire
 * after a first page has loaded.
 */
public class LingDanZhuanXianList extends AbActivity implements XListView.IXListViewListener {

    /**
     * Looked up inside handler rather than in onCreate, so it stays null until the first list
     * reply has parsed.
     */
    XListView lv_zhuanxianlist;
    private AbHttpUtil mAbHttpUtil;
    LingDanAdapter lingdanadapter;
    /**
     * Replaced by a new list on each full load in getLingDanList. onLoadMore appends to it, and
     * item clicks index into it.
     */
    private List<LingDanInfo> lingdanlist;
    private static final String TAG = "LingDanZhuanXianList";
    LinearLayout lay_fromaddress, lay_toaddress;
    TextView from_address, to_address;
    EditText company_name;
    /**
     * fromaddress, toaddress and companyname are the filters of the last full load, which refresh
     * and onLoadMore send again. to2 is the destination sent by search and by area selection.
     */
    String fromaddress = "", toaddress = "", companyname = "", from, to, province, area, toarea, toprovince,
            from2, to2, de;
    /**
     * Created in handler case 1 together with the pull listener, and used only to delay refresh
     * and load-more work by 2000 ms.
     */
    private Handler mHandler;
    /**
     * One-based page sent as page_index. Every full load sets it back to 1, and onLoadMore moves
     * it forward.
     */
    private int page = 1;
    private MediaPlayer mp;
    private FinalBitmap fb;
    /**
     * 幻灯片
     */
    private AbSlidingPlayView playview;
    private int[] data = { R.drawable.banner1, R.drawable.banner2,
            R.drawable.banner3, R.drawable.banner4 };

    /**
     * Ends both the refresh and the load-more indicators and stamps the header with the current
     * local time. It is called after either kind of pull so that neither spinner stays visible.
     */
    private void onLoad() {
        lv_zhuanxianlist.stopRefresh();
        lv_zhuanxianlist.stopLoadMore();
        lv_zhuanxianlist.setRefreshTime(new Date().toLocaleString());
    }

    /**
     * 更新线路的数据
     */
    Handler handler = new Handler() {
        // Message 1 arrives after getLingDanList has filled a fresh lingdanlist. Each time, it
        // builds a new adapter over that list and sets the listeners again, so a full reload
        // replaces the rows instead of adding to them.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    lv_zhuanxianlist = (XListView) findViewById(R.id.lv_zhuanxianlist);
                    // Paging is switched on here because load-more only makes sense once a first
                    // page exists.
                    lv_zhuanxianlist.setPullLoadEnable(true);// 可以加载更多
                    lingdanadapter = new LingDanAdapter(lingdanlist,
                            getApplicationContext());
                    lv_zhuanxianlist.setAdapter(lingdanadapter);
                    lv_zhuanxianlist.setXListViewListener(LingDanZhuanXianList.this);

                    // mHandler is created in the same message as the listener registration above.
                    // By the time a pull callback runs, the handler it posts to is therefore
                    // already set.
                    mHandler = new Handler();
                    lv_zhuanxianlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                final int position, long arg3) {

                            String url = "http://logistics.example/wcf/lea/re";
                            AbRequestParams params = new AbRequestParams();
                            // The clicked position is reduced by one before indexing, so list
                            // position 1 maps to lingdanlist entry 0.
                            params.put("leaid", lingdanlist.get(position - 1)
                                    .getID() + "");
                            mAbHttpUtil.post(url,
                                    params,
                                    new AbStringHttpResponseListener() {
                                        @Override
                                        public void onSuccess(int statusCode,
                                                              String content) {
                                            try {
                                                JSONObject jos = new JSONObject(
                                                        content);
                                                int result = jos
                                                        .getInt("result");
                                                // The detail screen opens only when the service's
                                                // "result" value is positive. A zero or negative
                                                // value shows an error toast, and JSON that cannot
                                                // be parsed only prints a stack trace.
                                                if (result > 0) {

                                                    LingDanInfo lingdan = new LingDanInfo();
                                                    lingdan = lingdanlist.get(position - 1);
                                                    Intent intent = new Intent(
                                                            LingDanZhuanXianList.this,
                                                            LingdanContentActivity.class);
                                                    Bundle mBundle = new Bundle();
                                                    // The clicked entry is passed whole as a
                                                    // Serializable extra, and type 1 goes with it to the
                                                    // detail activity.
                                                    mBundle.putSerializable("lingdan", lingdan);
                                                    mBundle.putInt("type", 1);
                                                    intent.putExtras(mBundle);
                                                    startActivity(intent);
                                                } else {
                                                    showToast("浏览出错");
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onFailure(int statusCode,
                                                              String content, Throwable error) {
                                            // Network failures show the error message and do not
                                            // open the detail screen.
                                            showToast(error.getMessage());

                                        }

                                        @Override
                                        public void onStart() {
                                            super.onStart();
                                            showProgressDialog("请稍等...");
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            removeProgressDialog();
                                        }

                                    });
                        }
                    });
                    break;
            }
        };
    };
    /**
     * Reports the outcome of the share panel opened by the share button as a toast naming the
     * platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(LingDanZhuanXianList.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(LingDanZhuanXianList.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(LingDanZhuanXianList.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanxianlist);

        // The shared HTTP helper is kept for all list, page and view-count requests in this
        // activity.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setDebug(true);

        fb = FinalBitmap.create(this);// 初始化FinalBitmap模块

        mp = MediaPlayer.create(this, R.raw.sound);
        try {
            mp.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The incoming "city" becomes the first starting-point filter and the label text. If the
        // extra is missing, both the label and the first request get null.
        fromaddress = getIntent().getStringExtra("city");
        Log.e(TAG, "fromaddress*****:" + fromaddress);

        lay_fromaddress = (LinearLayout) findViewById(R.id.lay_fromaddress);
        lay_toaddress = (LinearLayout) findViewById(R.id.lay_toaddress);
        from_address = (TextView) findViewById(R.id.from_address);
        to_address = (TextView) findViewById(R.id.to_address);
        from_address.setText(fromaddress);

        lay_fromaddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        ShiList4.class);
                // from_to tells the picker which end is being chosen. Request code 1 (starting
                // point) or 2 (destination) tells onActivityResult which label to update.
                intent.putExtra("from_to", 0);
                startActivityForResult(intent, 1);
            }
        });

        lay_toaddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        ShiList4.class);
                intent.putExtra("from_to", 1);
                startActivityForResult(intent, 2);
            }
        });

        ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
        ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        company_name = (EditText) findViewById(R.id.companyname);

        // The first load uses the city extra with an empty destination and company name, page 1.
        getLingDanList(fromaddress, toaddress, companyname, page);

        LinearLayout btn_search = (LinearLayout) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new search always starts again from the first page.
                page = 1;
                companyname = company_name.getText().toString();
                // The 全国 label is turned into an empty destination filter. Any other label text is
                // sent as-is, and to2 keeps it for later picker results.
                if ("全国".equals(to_address.getText().toString())) {
                    to2 = "";
                } else {
                    to2 = to_address.getText().toString();
                }

                // The same mapping applies to the starting point: 全国 sends "", otherwise the label
                // text is sent.
                if ("全国".equals(from_address.getText().toString())) {
                    getLingDanList("", to2, companyname, page);
                } else {
                    getLingDanList(from_address.getText().toString(), to2, companyname, page);
                }

            }
        });

        TextView btn_yaoqing = (TextView) findViewById(R.id.btn_share);
        btn_yaoqing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Shares the app logo image, a fixed title and a target link to the five listed
                // platforms. Results come back through umShareListener.
                UMImage image = new UMImage(LingDanZhuanXianList.this, BitmapFactory.decodeResource(getResources(),R.drawable.logo));
                String url="http://logistics.example/lingdan/lingdan";
                new ShareAction(LingDanZhuanXianList.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText(" ")
                        .withTitle("找货发货就上示例物流")
                        .withMedia(image)
                        .withTargetUrl(url)
                        .setListenerList(umShareListener)
                        .open();
            }
        });
    }

    /**
     * 获取零担专线列表
     *
     * @param fromaddress  始发地
     * @param toaddress    目的地
     * @param companyname  公司名称
     * @param page 页码
     */

    private void getLingDanList(String fromaddress, String toaddress,
                                String companyname, int page) {
        String url = "http://logistics.example/wcf/lea/list";
        AbRequestParams params = new AbRequestParams();
        // These parameters are kept as the current filters, so that onLoadMore and onRefresh can
        // repeat them without reading the widgets again.
        this.fromaddress = fromaddress; this.toaddress = toaddress; this.companyname = companyname;
        Log.e(TAG, "fromaddress2:" + fromaddress);
        Log.e(TAG, "toaddress2:" + toaddress);
        Log.e(TAG, "companyname2:" + companyname);
        params.put("starting", fromaddress);
        params.put("destination", toaddress);
        params.put("comname", companyname);
        params.put("page_index", page + "");
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                Log.e(TAG, "content:" + content);
                try {
                    // The list is rebuilt from scratch, so a page-1 reply replaces all earlier
                    // rows.
                    lingdanlist = new ArrayList<LingDanInfo>();

                    // The body must be a JSON array of objects that have every key read below. A
                    // missing key throws JSONException, and the parse stops there.
                    JSONArray ja = new JSONArray(content);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        LingDanInfo lingdan = new LingDanInfo();
                        lingdan.setID(jo.getInt("ID"));
                        lingdan.setStarting(jo.getString("Starting"));
                        lingdan.setDestination(jo.getString("Destination"));
                        lingdan.setWeight(jo.getString("Weight"));
                        lingdan.setVolume(jo.getString("Volume"));
                        lingdan.setShiXiao(jo.getString("ShiXiao"));
                        lingdan.setRemark(jo.getString("Remark"));
                        lingdan.setCompanyName(jo.getString("CompanyName"));
                        lingdan.setLowPrice(jo.getString("LowPrice"));
                        lingdan.setHeadPicUrl(jo.getString("HeadPicUrl"));
                        lingdan.setLinkName(jo.getString("LinkName"));
                        lingdan.setLinkTel(jo.getString("LinkTel"));
                        lingdan.setLinkAddress(jo.getString("LinkAddress"));
                        lingdan.setReLine(jo.getString("ReLine"));
                        lingdan.setLeasePic(jo.getString("LeasePicUrl"));
                        lingdan.setReadNum(jo.getInt("ReadNum"));
                        lingdan.setIsVip(jo.getInt("IsVip"));
                        lingdan.setTel(jo.getString("Tel"));

                        lingdan.setBranch_address(jo.getString("branch_address"));
                        lingdan.setBranch_company(jo.getString("branch_company"));
                        lingdan.setBranch_tel(jo.getString("branch_tel"));
                        lingdan.setBranch_tel1(jo.getString("branch_tel1"));
                        lingdan.setBranch_username(jo.getString("branch_username"));

                        lingdan.setCompangy_wechat(jo.getString("compangy_wechat"));
                        lingdan.setCompany_web(jo.getString("company_web"));
                        lingdan.setCompany_banner(jo.getString("company_banner"));

                        lingdanlist.add(lingdan);
                    }
                    // Posted only after every array element parsed, so a reply that fails partway
                    // never reaches the adapter-building code.
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showToast(error.getMessage());

            }
            @Override
            public void onStart() {
                showProgressDialog("加载中...");
                super.onStart();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                removeProgressDialog();
            }
        });
    }

    @Override
    public void onRefresh() {
        // After the 2000 ms delay, the stored destination and company filters are reused, while
        // the starting point is read from the label again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the current rows before the reload and tells the adapter. getLingDanList
                // then assigns a new list when its reply parses.
                lingdanlist.clear();
                lingdanadapter.notifyDataSetChanged();
                page = 1;
                // A 全国 label sends an empty starting point. For example, 全国 with a stored
                // destination of 上海 requests page 1 for any starting point to 上海.
                if ("全国".equals(from_address.getText().toString())) {
                    getLingDanList("", toaddress, companyname, page);
                } else {
                    getLingDanList(from_address.getText().toString(), toaddress, companyname, page);
                }
                // The indicator is stopped as soon as the request has been sent. The new rows
                // appear later, when handler rebuilds the adapter.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String url = "http://logistics.example/wcf/lea/list";
                AbRequestParams params = new AbRequestParams();
                // The filters come from the last getLingDanList call, so later pages match the
                // rows already shown.
                params.put("starting", fromaddress);
                params.put("destination", toaddress);
                params.put("comname", companyname);
                // The page number is incremented before the request is built. After the first page
                // (1), the first load-more asks for page 2, and page keeps that value unless the
                // request fails.
                params.put("page_index", ++page + "");
                mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // An exact "[]" body means the page is empty. Only a toast is shown, and
                        // nothing is appended.
                        if (content.equals("[]")) {
                            showToast("没有更多的数据了");
                        } else {
                            try {
                                // The rows are added to the existing lingdanlist rather than a new
                                // one, so earlier pages stay above them. If parsing fails partway,
                                // the rows already added are kept.
                                JSONArray ja = new JSONArray(content);
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    LingDanInfo lingdan = new LingDanInfo();
                                    lingdan.setID(jo.getInt("ID"));
                                    lingdan.setStarting(jo.getString("Starting"));
                                    lingdan.setDestination(jo.getString("Destination"));
                                    lingdan.setWeight(jo.getString("Weight"));
                                    lingdan.setVolume(jo.getString("Volume"));
                                    lingdan.setShiXiao(jo.getString("ShiXiao"));
                                    lingdan.setRemark(jo.getString("Remark"));
                                    lingdan.setCompanyName(jo.getString("CompanyName"));
                                    lingdan.setLowPrice(jo.getString("LowPrice"));
                                    lingdan.setHeadPicUrl(jo.getString("HeadPicUrl"));
                                    lingdan.setLinkName(jo.getString("LinkName"));
                                    lingdan.setLinkTel(jo.getString("LinkTel"));
                                    lingdan.setLinkAddress(jo.getString("LinkAddress"));
                                    lingdan.setReLine(jo.getString("ReLine"));
                                    lingdan.setLeasePic(jo.getString("LeasePicUrl"));
                                    lingdan.setReadNum(jo.getInt("ReadNum"));
                                    lingdan.setIsVip(jo.getInt("IsVip"));
                                    lingdan.setTel(jo.getString("Tel"));

                                    lingdan.setBranch_address(jo.getString("branch_address"));
                                    lingdan.setBranch_company(jo.getString("branch_company"));
                                    lingdan.setBranch_tel(jo.getString("branch_tel"));
                                    lingdan.setBranch_tel1(jo.getString("branch_tel1"));
                                    lingdan.setBranch_username(jo.getString("branch_username"));

                                    lingdan.setCompangy_wechat(jo.getString("compangy_wechat"));
                                    lingdan.setCompany_web(jo.getString("company_web"));
                                    lingdan.setCompany_banner(jo.getString("company_banner"));

                                    lingdanlist.add(lingdan);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                        // Notified on every successful reply, including the empty and partly
                        // parsed cases, before the indicators are stopped.
                        lingdanadapter.notifyDataSetChanged();
                        onLoad();
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        showToast(error.getMessage());
                        // Undoes the increment made before the request, so a retry asks for the
                        // same page again. For example, if page 2 fails, page goes back to 1 and
                        // the next load-more requests 2.
                        page--;
                        onLoad();
                    }

                });
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so that share results returning to this activity reach the share SDK
        // before the picker handling below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 回传的值
        if (data != null) {
            Bundle bundle = data.getExtras();
            // Every picker result reads the company field again and starts over at page 1.
            companyname = company_name.getText().toString();
            page = 1;
            // 选择的是始发地后，更新始发地控件内容，要重新加载数据
            if (requestCode == 1) {
                from = bundle.getString("address");
                province = bundle.getString("province");
                area = bundle.getString("area");
                // Label choice: 全国 as the province shows 全国. Otherwise the area is shown when
                // present, and the address when the area is null.
                if ("全国".equals(province)) {
                    from_address.setText(province);
                } else if (area == null) {
                    from_address.setText(from);
                } else {
                    from_address.setText(area);
                }

                // The reload pairs the new starting point with to2, the destination last set by
                // search or by the destination picker.
                if ("全国".equals(from_address.getText().toString())) {
                    getLingDanList("", to2, companyname, page);
                } else {
                    getLingDanList(from_address.getText().toString(), to2, companyname, page);
                }
            } else if (requestCode == 2) {
                to = bundle.getString("address");
                toprovince = bundle.getString("province");
                toarea = bundle.getString("area");
                if ("全国".equals(toprovince)) {
                    to_address.setText(toprovince);
                } else if (toarea == null) {
                    to_address.setText(to);
                } else {
                    to_address.setText(toarea);
                }

                // to2 is updated here so that later starting-point picks and searches send this
                // destination. 全国 maps to "".
                if ("全国".equals(to_address.getText().toString())) {
                    to2 = "";
                } else {
                    to2 = to_address.getText().toString();
                }

                // The starting point is read from its label again, so the reload uses both current
                // labels.
                if ("全国".equals(from_address.getText().toString())) {
                    getLingDanList("", to2, companyname, page);
                } else {
                    getLingDanList(from_address.getText().toString(), to2, companyname, page);
                }
            }
        }
    }
}
