/*
 * Lets a user pick up to MAX_SELECT seats for one show and then moves on to order confirmation.
 * The show arrives as JSON in the launch intent. getData fetches the seat map, buildSeats lays it
 * into the seats grid by row and graph column, getDisableSeats marks unsellable ids as sold, and
 * drawSeats renders one TextView per cell. The grid is the single source of truth: each tap or
 * chip removal flips a selected flag there, then updateSelected rebuilds the chip list and total
 * price and drawSeats redraws the table. submit checks every chosen seat with MovieSeatCheckUtil
 * before writing seat ids and names into the submit model.
 */
package com.welmeto.movie.ui.seat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.community.model.DataBean;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.movie.model.CinemaRowSeatList;
import com.welmeto.movie.model.CinemaSeatInfos;
import com.welmeto.movie.model.CinemaSeatModel;
import com.welmeto.movie.model.MovieSeatModel;
import com.welmeto.movie.model.MovieSeatSelectedModel;
import com.welmeto.movie.model.MovieSubmitModel;
import com.welmeto.movie.ui.seat.viewbinder.MSSelectedSeatViewBinder;
import com.welmeto.movie.utils.MovieIntnetUtil;
import com.welmeto.movie.utils.MovieSeatCheckUtil;
import com.welmeto.movie.utils.MovieUtil;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;

/**
 * 选座：须登录（MovieSelectSeatActivityLoginListener）。座位图取自 getFilmSeatInfo，再用 getDisableSeatInfo
 * 标出不可售的座位；下单前每个选中的座位都要过 MovieSeatCheckUtil 的单空座检查。场次来自 "movie_submit_model"。
 */
public class MovieSelectSeatActivity extends ActionBarActivity implements MSSelectedSeatViewBinder.OnMSSelectSeatSelectedLintener {

    /**
     * onActivityResult reloads the seat map only for this request code combined with result code
     * -100.
     */
    private static final int REQUEST_CONFIRM_ORDER = 1201;
    /** 一次最多选的座位数 */
    private static final int MAX_SELECT = 4;

    private MovieSubmitModel submitModel;
    /** 座位图：每排一个列表，下标是界面上的列 */
    private final List<List<MovieSeatModel>> seats = new ArrayList<>();
    /**
     * Derived from seats by updateSelected in row-then-column order. Each entry keeps the grid row
     * and column indexes that submit and onUnSelect use to reach back into seats.
     */
    private final List<MovieSeatSelectedModel> selected = new ArrayList<>();
    private LinearLayout seatTable;
    private RecyclerViewAdapter selectedAdapter;
    private RecyclerView selectedList;
    private TextView totalPrice;
    /**
     * Kept so a reload or onDestroy can cancel pending seat-map and unsellable-seat requests.
     */
    private Call seatCall;
    private Call disableCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_select_seat);
        // A missing or empty extra makes Gson return null, which the check below turns into a
        // toast and finish.
        submitModel = new Gson().fromJson(getIntent().getStringExtra(MovieIntnetUtil.LAUNCH_MOVIE_SUBMIT_MODEL_KEY), MovieSubmitModel.class);
        if (submitModel == null) {
            ToastUtils.toast("场次信息获取失败");
            finish();
            return;
        }
        mActionBar.addBackActionButton();
        mActionBar.setActionBarTitle(submitModel.getCinemaName());
        ((TextView) findViewById(R.id.movie_name)).setText(submitModel.getMovieName());
        ((TextView) findViewById(R.id.show_info)).setText(submitModel.getDateTitle() + " " + submitModel.getsTime() + " "
                + submitModel.getLanguage() + "/" + submitModel.getDimensional() + " " + submitModel.getHallName());
        seatTable = (LinearLayout) findViewById(R.id.seat_table);
        totalPrice = (TextView) findViewById(R.id.total_price);

        selectedList = (RecyclerView) findViewById(R.id.selected_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedList.setLayoutManager(layoutManager);
        // Every chip uses the one MSSelectedSeatViewBinder, so the same layout id is returned for
        // every position.
        RecyclerViewAdapter.Builder builder = new RecyclerViewAdapter.Builder<>();
        selectedAdapter = builder.addItemType(new MSSelectedSeatViewBinder(this))
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                    @Override
                    public int getItemTypeId(int position, DataBean dataBean) {
                        return R.layout.item_movie_select_seat_selected;
                    }
                });
        selectedList.setAdapter(selectedAdapter);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // With an empty grid this hides the chip list and sets the total from zero seats.
        updateSelected();
        checkLlogin(new MovieSelectSeatActivityLoginListener(this));
    }

    /**
     * 取座位图，再取不可售座位。
     */
    void getData() {
        // Both earlier calls are cancelled first, since a reload from onActivityResult can start
        // while they are pending.
        Request.getInstance().requestCancel(seatCall, disableCall);
        seatCall = Request.getInstance().getMovieApi().getFilmSeatInfo(submitModel.getShowId(), submitModel.getSellerFrom());
        Request.getInstance().requestComm(seatCall, new LoadingCallback<BaseModel<CinemaSeatInfos>>(this, true) {
            @Override
            public void onSuccess(BaseModel<CinemaSeatInfos> response) {
                // buildSeats must fill the grid before getDisableSeats marks sold seats in it, and
                // nothing is drawn until the unsellable-seat list returns or fails.
                buildSeats(response.getData());
                getDisableSeats();
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    private void getDisableSeats() {
        disableCall = Request.getInstance().getMovieApi().getDisableSeatInfo(submitModel.getShowId(), submitModel.getSellerFrom());
        Request.getInstance().requestComm(disableCall, new LoadingCallback<BaseModel<List<CinemaSeatModel>>>(this, false) {
            @Override
            public void onSuccess(BaseModel<List<CinemaSeatModel>> response) {
                // Ids are collected into a set, so each grid cell needs only one lookup.
                Set<String> ids = new HashSet<>();
                if (response.getData() != null) {
                    for (CinemaSeatModel m : response.getData()) {
                        ids.add(m.getSeatId());
                    }
                }
                for (List<MovieSeatModel> row : seats) {
                    for (MovieSeatModel seat : row) {
                        // Cells with no seat id are gaps and are skipped. A seat found here is
                        // marked sold and loses its selected flag, so drawSeats shows it as sold.
                        if (seat.getSeatId() != null && ids.contains(seat.getSeatId())) {
                            seat.setSold(true);
                            seat.setSelected(false);
                        }
                    }
                }
                drawSeats();
            }

            @Override
            public void onFailed(FlowException t) {
                // On failure the map is still drawn, using only the sold flags that came with the
                // seat map.
                drawSeats();
            }
        });
    }

    /**
     * Each row is pre-filled with maxColumn blank cells, and each server seat is placed at its
     * graph column; columns outside 0 to maxColumn-1 are dropped. For example, with maxColumn 12 a
     * seat at graphCol 3 fills cell 3, one at graphCol 12 is skipped, and unfilled cells stay
     * blank objects with no seat id.
     */
    private void buildSeats(CinemaSeatInfos infos) {
        seats.clear();
        // A new map discards earlier choices; the updateSelected call at the end then clears the
        // chips and the total.
        selected.clear();
        if (infos != null && infos.getListInfo() != null) {
            int maxColumn = infos.getMaxColumn();
            for (CinemaRowSeatList rowList : infos.getListInfo()) {
                List<MovieSeatModel> row = new ArrayList<>(maxColumn);
                for (int i = 0; i < maxColumn; i++) {
                    row.add(new MovieSeatModel());
                }
                if (rowList.getListInfo() != null) {
                    for (CinemaSeatModel c : rowList.getListInfo()) {
                        int col = c.getGraphCol();
                        if (col < 0 || col >= maxColumn) {
                            continue;
                        }
                        MovieSeatModel seat = row.get(col);
                        seat.setSeatId(c.getSeatId());
                        seat.setValidSeat(c.isValidSeat());
                        seat.setSold(c.isSold());
                        seat.setRowName(rowList.getSeatRow());
                        seat.setColumnName(c.getSeatCol());
                    }
                }
                seats.add(row);
            }
        }
        updateSelected();
    }

    /**
     * Rebuilds the whole table from seats on every call. Each cell is 26dp square with a 2dp
     * margin on each side, so a row of 12 columns takes 12 × 30 = 360dp.
     */
    private void drawSeats() {
        seatTable.removeAllViews();
        int size = DimenUtils.dip2px(this, 26);
        int margin = DimenUtils.dip2px(this, 2);
        for (int r = 0; r < seats.size(); r++) {
            List<MovieSeatModel> row = seats.get(r);
            LinearLayout rowView = new LinearLayout(this);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 0; c < row.size(); c++) {
                // Copied into finals so each cell's listener keeps its own row and column indexes.
                final int rowIndex = r;
                final int column = c;
                MovieSeatModel seat = row.get(c);
                TextView cell = new TextView(this);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(9);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(margin, margin, margin, margin);
                // Invalid is checked first, then sold, then selected, so a sold seat never shows
                // as selected; only selected cells show text, their column name.
                if (!seat.isValidSeat()) {
                    cell.setBackgroundColor(Color.TRANSPARENT);
                } else if (seat.isSold()) {
                    cell.setBackgroundColor(Color.parseColor("#CCCCCC"));
                } else if (seat.isSelected()) {
                    cell.setBackgroundColor(Color.parseColor("#FF6600"));
                    cell.setTextColor(Color.WHITE);
                    cell.setText(seat.getColumnName());
                } else {
                    cell.setBackgroundColor(Color.parseColor("#8BC34A"));
                }
                // The listener is set on every cell, including gaps and sold seats; onSeatClick
                // filters those out.
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSeatClick(rowIndex, column);
                    }
                });
                rowView.addView(cell, lp);
            }
            seatTable.addView(rowView);
        }
    }

    /**
     * Taps on invalid or sold seats are ignored. A selected seat is deselected with no limit
     * check. A new selection is refused once MAX_SELECT seats are chosen, so with 4 chosen a fifth
     * tap only shows the toast.
     */
    private void onSeatClick(int row, int column) {
        MovieSeatModel seat = seats.get(row).get(column);
        if (!seat.isValidSeat() || seat.isSold()) {
            return;
        }
        if (seat.isSelected()) {
            seat.setSelected(false);
        } else {
            if (selected.size() >= MAX_SELECT) {
                ToastUtils.toast("一次最多选" + MAX_SELECT + "个座位");
                return;
            }
            seat.setSelected(true);
        }
        updateSelected();
        drawSeats();
    }

    @Override
    public void onUnSelect(int row, int column) {
        // The bounds check drops a chip whose indexes no longer fit the grid, for example after
        // buildSeats has replaced it.
        if (row >= 0 && row < seats.size() && column >= 0 && column < seats.get(row).size()) {
            seats.get(row).get(column).setSelected(false);
            updateSelected();
            drawSeats();
        }
    }

    /**
     * 按座位图重排已选列表，并算总价（单价 × 张数）。
     */
    private void updateSelected() {
        // Rebuilt from scratch on every change. Each entry keeps the grid index together with a
        // display label, with 排 and 座 appended to the row and column names.
        selected.clear();
        for (int r = 0; r < seats.size(); r++) {
            List<MovieSeatModel> row = seats.get(r);
            for (int c = 0; c < row.size(); c++) {
                MovieSeatModel seat = row.get(c);
                if (seat.isSelected()) {
                    MovieSeatSelectedModel m = new MovieSeatSelectedModel();
                    m.setRow(r, seat.getRowName() + "排");
                    m.setColumn(c, seat.getColumnName() + "座");
                    m.setSeatId(seat.getSeatId());
                    selected.add(m);
                }
            }
        }
        selectedAdapter.refresh(selected);
        selectedList.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
        // An empty price counts as "0". For example, price "35" with 3 seats multiplies "35" by
        // "3" as strings before formatting.
        String price = TextUtils.isEmpty(submitModel.getPrice()) ? "0" : submitModel.getPrice();
        totalPrice.setText("¥" + MovieUtil.moneyFormat(BigDecimalUtils.mul(price, String.valueOf(selected.size()))));
    }

    private void submit() {
        // An empty selection never reaches the seat check or the order screen.
        if (selected.isEmpty()) {
            ToastUtils.toast("请先选择座位");
            return;
        }
        // 每个选中的座位都不能留下单个空座
        for (MovieSeatSelectedModel m : selected) {
            // Each check gets the seat's whole row and its column; the first failing seat stops
            // submit before anything is written into submitModel.
            if (!MovieSeatCheckUtil.checkSeat(this, seats.get(m.getRow()), m.getColumn())) {
                return;
            }
        }
        // Seat ids are joined with commas and labels with spaces, in selection-list order; two
        // seats give ids "a,b" and labels like "5排7座 5排8座".
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (MovieSeatSelectedModel m : selected) {
            if (ids.length() > 0) {
                ids.append(",");
                names.append(" ");
            }
            ids.append(m.getSeatId());
            names.append(m.getRowCn()).append(m.getColumnCn());
        }
        // The seat count stored is the list size, which matches the number of joined ids.
        submitModel.setSeats(ids.toString(), names.toString(), selected.size());
        MovieIntnetUtil.launchMovieConfirmOrderActivity(this, REQUEST_CONFIRM_ORDER, submitModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 订单取消或关闭后座位已放开，重新取座位图
        if (requestCode == REQUEST_CONFIRM_ORDER && resultCode == -100) {
            // getData rebuilds the map through buildSeats, which also clears the current
            // selection.
            getData();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels whichever seat requests are still pending when the screen goes away.
        Request.getInstance().requestCancel(seatCall, disableCall);
        super.onDestroy();
    }
}
