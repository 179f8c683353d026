/*
 * Shows a district's cinemas as markers on a Baidu map and, when a marker is tapped, slides up a
 * bottom panel listing that cinema's screenings for the current film. setSelectMap is the entry
 * point: it resets the map through init, draws one marker per cinema, redraws any surviving
 * selection as a checked marker, and centres the map on coordinates or on a geocoded area name.
 * onMarkerClick toggles the selection, and setPopViewDate either serves screenings from an
 * in-memory JSON cache keyed by cinema id or fetches them, after which addPopDate fills the panel.
 * The selection state (lastModels, lastOverlay), the pending request (call) and the cache (datas)
 * are shared by these paths, and the lifecycle overrides forward pause, resume and destroy to the
 * MapView.
 */
package com.welmeto.movie.ui.cinema;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.widget.CircleImageView;
import com.welmeto.movie.adapter.MapChooseCinemaBottonAdapter;
import com.welmeto.movie.model.MovieMapListItemModel;
import com.welmeto.movie.model.MovieMemberList;
import com.welmeto.movie.model.MovieMemberModel;
import com.welmeto.movie.model.MovieModel;
import com.welmeto.movie.utils.MovieIntnetUtil;
import com.welmeto.movie.widget.MovieTagView;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.http.special.LoadingDialog;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.XsqUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.shao.myrecycleview.listview.MyRecycleView;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * Registers itself as the map's marker listener in initMapView and as the bottom adapter's click
 * listener in addPopDate.
 */
@NBSInstrumented
public class MapChooseCinemaFragment extends LazyLoadBaseFragment implements MapChooseCinemaBottonAdapter.OnBtChooseSeatClickLinstener, BaiduMap.OnMarkerClickListener {

    /**
     * Template marker view for unselected cinemas, inflated once and reused: each marker is a
     * bitmap snapshot of this view taken in setMapPointView.
     */
    private View v;
    /**
     * Template marker view for the selected cinema, used the same way as v.
     */
    private View vChecked;
    private BaiduMap bMap;
    private View view;
    private Button btCinema;
    private Button btCinemaChecket;
    private int filmId;
    /**
     * The currently selected cinema, or null when none; supplies the panel's name, address and
     * tags and decides which marker is drawn as checked.
     */
    private MovieMapListItemModel lastModels;
    /**
     * Previously highlighted position in the bottom list, handed to the adapter so it can clear
     * the old highlight.
     */
    private int lastChoose;
    /**
     * Checked marker drawn for lastModels, removed again when the selection is cleared or changes.
     */
    private Overlay lastOverlay;
    /**
     * Cache from cinema id to the JSON text of its screening list; init does not clear it, so it
     * persists across setSelectMap calls.
     */
    private SparseArray datas;
    /**
     * In-flight screenings request, cancelled before a new one starts or when the selection
     * changes, so a late reply cannot fill the panel for another cinema.
     */
    private Call<BaseModel<List<MovieModel>>> call;
    private LoadingDialog dialog;
    private String mAreaName;
    private View movieListView;
    private MovieTagView movieTag;
    private TextView mTvCinemaName;
    private CircleImageView mSvHeadTwo;
    private CircleImageView mSvHeadOne;
    private TextView btNum;
    private Button btNoFilm;
    private RelativeLayout mRlHead;
    private TextView mTvLocation;
    private TextView mTvSeeNum;

    private MapChooseCinemaBottonAdapter mBottomAdapter;
    private MyRecycleView mMvMv;
    private MapView mvMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so the cache survives the view being
        // rebuilt.
        datas = new SparseArray<>();
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getActivity().getApplicationContext());
        view = inflater.inflate(R.layout.fragment_map_choose_cinema, container, false);
        // The root starts hidden and is revealed by onVisible or onResume.
        view.setVisibility(View.INVISIBLE);
        initMapView(view);
        initBootmView(view);
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initMapView(View view) {
        mvMap = (MapView) view.findViewById(R.id.mv_map);
        // Inflated without a parent because these views are never attached; they are only rendered
        // into marker bitmaps.
        v = LayoutInflater.from(getActivity()).inflate(R.layout.item_movie_map_point, null, false);
        vChecked = LayoutInflater.from(getActivity()).inflate(R.layout.item_movie_map_point_checked, null, false);
        btCinema = (Button) v.findViewById(R.id.bt_cinema);
        btCinemaChecket = (Button) vChecked.findViewById(R.id.bt_cinema);
        bMap = mvMap.getMap();
        bMap.setOnMarkerClickListener(this);
    }

    private void initBootmView(View view) {
        movieListView = view.findViewById(R.id.movies);
        movieTag = (MovieTagView) view.findViewById(R.id.movie_tag);
        mTvCinemaName = (TextView) view.findViewById(R.id.tv_cinema_name);
        mSvHeadTwo = (CircleImageView) view.findViewById(R.id.sv_head_two);
        mSvHeadOne = (CircleImageView) view.findViewById(R.id.sv_head_one);
        btNum = (TextView) view.findViewById(R.id.bt_num);
        btNoFilm = (Button) view.findViewById(R.id.bt_no_film);
        mRlHead = (RelativeLayout) view.findViewById(R.id.rl_head);
        mTvLocation = (TextView) view.findViewById(R.id.tv_location);
        mTvSeeNum = (TextView) view.findViewById(R.id.tv_see_num);
        mMvMv = (MyRecycleView) view.findViewById(R.id.mv_mv);
    }

    /**
     * 显示加载框
     */
    private void showDialog() {
        // The dialog is built once and reused; being non-cancelable, it stays until hideDialog is
        // called on success, failure or cancellation.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(getActivity())
                    .setCancelable(false)
                    .create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 移除加载框
     */
    private void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 设置底部电影放映列表显示数据
     *
     * @param cinemaId
     */
    private void setPopViewDate(final int cinemaId) {
        List<MovieModel> data = getData(cinemaId);
        // Cache hit: the dialog and any pending request from an earlier tap are dropped first, so
        // that request cannot overwrite the panel afterwards.
        if (data != null) {
            hideDialog();
            Request.getInstance().requestCancel(call);
            addPopDate(cinemaId, data);
        } else {
            //请求网络数据
            getMapChooseCinemaShowFilm(cinemaId);
        }
    }

    /**
     * 请求场次列表信息
     *
     * @param cinemaId
     */
    private void getMapChooseCinemaShowFilm(final int cinemaId) {
        showDialog();
        // Cancels the previous request before the field is replaced, so only the newest cinema's
        // reply can arrive.
        Request.getInstance().requestCancel(call);
        call = Request.getInstance().getMovieApi().postMapChooseCinemaShowFilm(filmId, cinemaId);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<List<MovieModel>>>(getActivity(), false) {
            @Override
            public void onSuccess(BaseModel<List<MovieModel>> response) {
                hideDialog();
                List<MovieModel> list = response.getData();
                // Cached before display so the next tap on this cinema skips the network; a null
                // list is not cached by seavData.
                seavData(cinemaId, list);
                addPopDate(cinemaId, list);
            }

            @Override
            public void onFailed(FlowException t) {
                hideDialog();
                ToastUtils.toast(t.getMessage());
                // On failure the panel closes and the checked marker is reverted to the normal
                // look.
                setPopupWindowShow(false);
                unCheckedLastOverlay();
            }
        });
    }

    /**
     * 获取本地缓存的电影放映列表数据
     *
     * @param cinemaId
     * @return
     */
    private List<MovieModel> getData(int cinemaId) {
        List<MovieModel> mlist = null;
        Gson gson;
        // A missing key yields null, which TextUtils.isEmpty treats as empty, so null is returned
        // and the caller fetches; an empty list cached as "[]" is a hit and leads to the no-film
        // state.
        String data = (String) datas.get(cinemaId);
        if (!TextUtils.isEmpty(data)) {
            Type type = new TypeToken<List<MovieModel>>() {
            }.getType();
            gson = new Gson();
            mlist = gson.fromJson(data, type);
        }
        return mlist;
    }

    /**
     * 存储放映列表数据
     *
     * @param cinemaId
     * @param list
     */
    private void seavData(int cinemaId, List<MovieModel> list) {
        if (list != null) {
            Gson gson = new Gson();
            // Stored as JSON text, so each getData call deserialises a fresh list and the panel's
            // list cannot change the cached entry.
            String data = gson.toJson(list);
            datas.put(cinemaId, data);
        }
    }

    /**
     * 设置底部影院信息和放映列表信息
     *
     * @param cinemaId
     * @param mList
     */
    private void addPopDate(int cinemaId, List<MovieModel> mList) {
        // The reply may arrive after the activity started finishing, in which case the views are
        // left untouched.
        if (!getActivity().isFinishing()) {
            if (mList != null && !mList.isEmpty()) {
                // Name, address and tags come from lastModels, the selection made in
                // onMarkerClick, not from cinemaId, so lastModels must be set before this runs.
                mTvCinemaName.setText(lastModels.getCinemaName());//影院名
                mTvLocation.setText(lastModels.getAddress());//地址
                setTags(lastModels.getTag());
                setViewDate(true);
                // Picks the row for the current film, for example filmIds [7, 12, 9] with filmId
                // 12 gives 1; that row's member info drives the avatars.
                int position = getSelecdFilmPosition(mList, cinemaId);
                MovieModel modle = mList.get(position);
                setBuyUserHead(modle != null ? modle.getMemberInfo() : null);

                // A new adapter is created per cinema, shown as a one-row horizontal grid,
                // scrolled to and highlighted at the chosen position.
                mBottomAdapter = new MapChooseCinemaBottonAdapter(getActivity(), mList, R.layout.item_map_bottom_view);
                int focusCount = 1;
                mMvMv.canNotLoad();
                mMvMv.setAdapter(mBottomAdapter);
                mMvMv.setAdapterGridViewHorizontal(focusCount);
                mMvMv.setScrollPostion(position);
                mBottomAdapter.setChooseView(position, 0);
                mBottomAdapter.setOnBtChooseSeatClick(this);
            } else {
                // An empty or null list hides the list and cinema details and shows the no-film
                // button instead.
                setViewDate(false);
            }
            // The panel opens in both branches so the no-film state is visible too.
            setPopupWindowShow(true);
        }
    }

    /**
     * 设置标签信息
     *
     * @param tagData
     */
    private void setTags(String tagData) {
        List<String> tags = null;
        if (!TextUtils.isEmpty(tagData)) {
            // Comma-separated tags, for example "IMAX,3D" gives two tags; "," alone splits to an
            // empty array, which the isEmpty check below hides.
            String[] tagByNs = tagData.split(",");
            tags = Arrays.asList(tagByNs);
        }

        if (tags != null && !tags.isEmpty()) {
            movieTag.setVisibility(View.VISIBLE);
            movieTag.setData(tags);
        } else {
            movieTag.setVisibility(View.GONE);
        }
    }

    /**
     * 设置放映列表成员头像
     *
     * @param list
     */
    private void setBuyUserHead(MovieMemberList list) {
        // Everything starts invisible so avatars and counts from a previously shown cinema do not
        // linger.
        mSvHeadTwo.setVisibility(View.INVISIBLE);
        mSvHeadOne.setVisibility(View.INVISIBLE);
        btNum.setVisibility(View.INVISIBLE);
        mTvSeeNum.setVisibility(View.INVISIBLE);
        if (list != null && list.getMemberList() != null && !list.getMemberList().isEmpty()) {
            List<MovieMemberModel> memberList = list.getMemberList();
            // The count comes from getMemberCount, not the list size; for example a count of 5
            // with two members shows both heads and "+3", while a count of 1 with one member shows
            // one head and no badge.
            int number = list.getMemberCount();
            mTvSeeNum.setText(number + "个小伙伴去看");
            // The count text is hidden when it is zero or less, even though a head is still shown.
            mTvSeeNum.setVisibility(number > 0 ? View.VISIBLE : View.INVISIBLE);
            ImageLoader.loadAndCrop(memberList.get(0).getImgUrl(), mSvHeadOne);
            mSvHeadOne.setVisibility(View.VISIBLE);
            if (memberList.size() >= 2) {
                ImageLoader.loadAndCrop(memberList.get(1).getImgUrl(), mSvHeadTwo);
                mSvHeadTwo.setVisibility(View.VISIBLE);
                if (number > 2) {
                    btNum.setVisibility(View.VISIBLE);
                    btNum.setText("+" + (number - 2));
                }
            }
        }
    }

    /**
     * 获取影片在放映列表中默认选中的位置
     *
     * @param data
     * @param cinemaId
     * @return
     */
    private int getSelecdFilmPosition(List<MovieModel> data, int cinemaId) {
        // Stays 0 when data is null or no row matches filmId, so the first screening is then
        // preselected.
        int index = 0;
        if (data != null) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                MovieModel modle = data.get(i);
                if (modle.getFilmId() == filmId) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 设置界面显示
     *
     * @param flag
     */
    private void setViewDate(boolean flag) {
        // INVISIBLE on the avatar row keeps its layout space, whereas GONE on the other views
        // collapses them.
        int visibility = flag ? View.VISIBLE : View.GONE;
        mMvMv.setVisibility(visibility);
        mTvCinemaName.setVisibility(visibility);
        mRlHead.setVisibility(visibility);
        mTvLocation.setVisibility(visibility);
        mTvSeeNum.setVisibility(View.INVISIBLE);
        btNoFilm.setVisibility(flag ? View.GONE : View.VISIBLE);
        mSvHeadTwo.setVisibility(View.INVISIBLE);
        mSvHeadOne.setVisibility(View.INVISIBLE);
        btNum.setVisibility(View.INVISIBLE);
        mTvSeeNum.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置行政区选中位置和影片ID
     *
     * @param filmId   影片ID
     * @param areaName 行政区
     */
    private void init(int filmId, String areaName) {
        if (bMap != null) {
            // Removes every marker, including lastOverlay, before setSelectMap redraws the set.
            bMap.clear();
        }
        hideDialog();
        Request.getInstance().requestCancel(call);
        this.filmId = filmId;
        // TextUtils.equals accepts nulls; a new area drops the selection and closes the panel,
        // while the same area keeps lastModels so its checked marker and panel survive the redraw.
        boolean isClickSaveArea = !TextUtils.equals(areaName, mAreaName);
        if (isClickSaveArea) {
            mAreaName = areaName;
            lastOverlay = null;
            lastModels = null;
            setPopupWindowShow(false);
        }
    }

    /**
     * 设置入口数据
     *
     * @param mlist
     * @param filmId
     * @param areaName
     * @param isShowTips
     */
    public void setSelectMap(List<MovieMapListItemModel> mlist, int filmId, String areaName, boolean isShowTips) {
        init(filmId, areaName);
        // {0, 0} means no coordinates; the map is centred on them only when both are positive.
        double[] ll = new double[]{0, 0};
        if (mlist != null && !mlist.isEmpty()) {
            ll = getLatLng(mlist.get(0));
            addOverlays(mlist);
        } else {
            if (isShowTips) {
                ToastUtils.toast("该区暂无可售影院");
            }
        }
        // addOverlays stored the normal marker of the selected cinema in lastOverlay; it is
        // swapped here for a fresh normal marker, and the checked marker is then added on top.
        unCheckedLastOverlay();
        if (lastModels != null) {
            lastOverlay = setMapPointView(vChecked, btCinemaChecket, lastModels);
            // A surviving selection takes priority over the first cinema as the map centre.
            ll = getLatLng(lastModels);
        }
        // A zero or negative value in either coordinate falls back to geocoding the area name
        // within the current city.
        if (ll[0] > 0 && ll[1] > 0) {
            setMapCenter(ll[0], ll[1]);
        } else {
            geoCoder(areaName);
        }
    }

    /**
     * 添加覆盖物
     *
     * @param mlist
     */
    private void addOverlays(List<MovieMapListItemModel> mlist) {
        int size = mlist.size();
        for (int i = 0; i < size; i++) {
            MovieMapListItemModel m = mlist.get(i);
            if (lastModels != null && m != null && m.getCinemaId() == lastModels.getCinemaId()) {
                lastOverlay = setMapPointView(v, btCinema, m);
            } else {
                setMapPointView(v, btCinema, m);
            }
        }
    }

    /**
     * 将字符串经纬度解析为数组
     *
     * @param mode
     * @return
     */
    private double[] getLatLng(MovieMapListItemModel mode) {
        double[] ll = new double[]{0, 0};
        if (mode != null) {
            String latitude = mode.getLatitude();
            // Empty strings become 0, while non-numeric text makes Double.parseDouble throw
            // NumberFormatException.
            ll[0] = TextUtils.isEmpty(latitude) ? 0 : Double.parseDouble(latitude);
            String longitude = mode.getLongitude();
            ll[1] = TextUtils.isEmpty(longitude) ? 0 : Double.parseDouble(longitude);
        }
        return ll;
    }

    /**
     * Geo搜索 查找中心地经纬度
     *
     * @param areaName
     */
    private void geoCoder(String areaName) {
        // A new GeoCoder is created per call; the result arrives asynchronously and recentres the
        // map only when a location is returned.
        GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult != null) {
                    LatLng ll = geoCodeResult.getLocation();
                    if (ll != null) {
                        setMapCenter(ll.latitude, ll.longitude);
                    }
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }
        });
        mSearch.geocode(new GeoCodeOption().city(XsqUtils.getCityName()).address(areaName));
    }

    /**
     * 将地图中心设置在指定经纬度
     *
     * @param llat
     * @param llng
     */
    private void setMapCenter(double llat, double llng) {
        // Also moves the "my location" indicator to the centre, with zero accuracy and direction,
        // then animates to zoom level 15.
        MyLocationData locData = new MyLocationData.Builder().accuracy(0).direction(0).latitude(llat).longitude(llng).build();
        bMap.setMyLocationData(locData);
        MapStatus mCurrentMapStatus = new MapStatus.Builder().target(new LatLng(llat, llng)).zoom(15).build();
        bMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mCurrentMapStatus));
    }

    /**
     * 设置地图打点位置
     *
     * @param v
     * @param btCinema
     * @param model
     */
    private Overlay setMapPointView(View v, Button btCinema, MovieMapListItemModel model) {
        Overlay overlay = null;
        if (model != null) {
            // The text must be set before BitmapDescriptorFactory.fromView, because the shared
            // template is snapshotted at that moment and the next marker overwrites the text.
            btCinema.setText(model.getCinemaName());
            double[] latlon = getLatLng(model);
            LatLng point = new LatLng(latlon[0], latlon[1]);
            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            // The cinema is serialised into the marker's extra info under "info" so onMarkerClick
            // can rebuild it.
            bundle.putString("info", gson.toJson(model));
            BitmapDescriptor iconView = BitmapDescriptorFactory.fromView(v);
            OverlayOptions option = new MarkerOptions().extraInfo(bundle).position(point).icon(iconView).perspective(true);
            overlay = bMap.addOverlay(option);
        }
        return overlay;
    }

    /**
     * Checks current visibility first so repeated calls do not replay the slide animation; on hide
     * the animation starts before the view is set to GONE.
     */
    public void setPopupWindowShow(boolean viewType) {
        if (viewType) {
            if (movieListView.getVisibility() != View.VISIBLE) {
                movieListView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom_app);
                movieListView.startAnimation(animation);
            }
        } else {
            if (movieListView.getVisibility() != View.GONE) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom_app);
                movieListView.startAnimation(animation);
                movieListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The null check covers visibility callbacks that may arrive before onCreateRootView has
        // built the map.
        if (mvMap != null) {
            mvMap.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (mvMap != null) {
            mvMap.setVisibility(View.INVISIBLE);
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 重写fragment生命周期
     */
    @Override
    public void onDestroy() {
        // The MapView is destroyed before super.onDestroy so the map releases its resources while
        // the fragment is still intact.
        if (mvMap != null) {
            mvMap.setVisibility(View.INVISIBLE);
            view.setVisibility(View.INVISIBLE);
            mvMap.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mvMap != null) {
            mvMap.onResume();
            mvMap.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mvMap != null) {
            mvMap.setVisibility(View.INVISIBLE);
            view.setVisibility(View.INVISIBLE);
            // The MapView is paused after the views are hidden, mirroring onResume, which resumes
            // it before showing them.
            mvMap.onPause();
        }
    }

    @Override
    public void setOnChooseSeatClick(MovieModel model) {
        // Opens the showtime list with the selected cinema and the tapped film.
        MovieIntnetUtil.launchMovieShowListActivity(getActivity(), lastModels, model);
    }

    @Override
    public void setItemClick(MovieModel modle, int pos) {
        // The adapter receives both the new and the previous position so it can move the
        // highlight.
        mBottomAdapter.setChooseView(pos, lastChoose);
        lastChoose = pos;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The tapped marker is removed and unCheckedLastOverlay reverts the previous selection, so
        // either a new checked marker replaces the tapped one or the deselected cinema ends up
        // drawn as a normal marker.
        marker.remove();//去掉选中状态
        unCheckedLastOverlay();
        Bundle b = marker.getExtraInfo();
        String data = b != null ? b.getString("info") : null;
        MovieMapListItemModel m = TextUtils.isEmpty(data) ? null : new Gson().fromJson(data, MovieMapListItemModel.class);
        if (m != null) {
            // Tapping the already selected cinema toggles it off: any pending load is cancelled
            // and the panel closes.
            if (lastModels != null && m.getCinemaId() == lastModels.getCinemaId()) {
                //取消加载
                hideDialog();
                Request.getInstance().requestCancel(call);
                setPopupWindowShow(false);
                lastModels = null;
                lastOverlay = null;
            } else {
                //选中影院并加载放映列表
                lastModels = m;
                // The checked marker is drawn before loading, so the selection shows even while
                // the request is pending.
                lastOverlay = setMapPointView(vChecked, btCinemaChecket, lastModels);
                setPopViewDate(lastModels.getCinemaId());
            }
        }
        return false;
    }

    /**
     * 将最后选中的影院去掉选中状态
     */
    private void unCheckedLastOverlay() {
        // Removes the checked overlay and redraws lastModels with the normal template; neither
        // field is cleared here, and callers reset them when needed.
        if (lastOverlay != null) {
            lastOverlay.remove();
        }
        if (lastModels != null) {
            //view去掉选中蓝色
            setMapPointView(v, btCinema, lastModels);
        }
    }
}
