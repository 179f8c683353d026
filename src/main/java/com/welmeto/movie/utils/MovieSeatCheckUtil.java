/*
 * Decides whether picking one seat in a row would leave a single empty seat stranded, and shows an
 * image toast when it would. checkSeat first scans the row once into getColumInfo's four counters.
 * It then runs the left check and, only if that passes, the right check, so at most one toast
 * appears. Each side finds the nearest real seats beside the chosen one, skipping non-real
 * entries, and checks whether they are sold or selected.
 */
package com.welmeto.movie.utils;

import android.content.Context;

import com.dalralor.androidxsq001.R;
import com.welmeto.movie.model.MovieSeatModel;

import java.util.List;

/**
 * 电影选座校验空座位工具类
 *
 */
public class MovieSeatCheckUtil {

    /**
     * 检测是否产生单空座。<br>
     * 逻辑： 在一排座位中， 如果待选座位左侧（或右侧）有（过道座）, 存在且仅存在一个可选（或已售）实座，则左侧（或右侧）需要进行选中。
     *
     * @param columns  一行座位数据
     * @param position 想要选择的座位的位置
     * @return false和警告说明
     */
    public static boolean checkSeat(Context context, List<MovieSeatModel> columns, int position) {
        int[] columInfos = getColumInfo(columns);
        int selectSeatNum = columInfos[2];
        int totalSeatNum = columInfos[3];
        // When unsold real seats minus selected seats is at most 1, no single gap can be made, so
        // the pick is allowed; for example 5 unsold and 4 selected gives 1.
        if (totalSeatNum - selectSeatNum <= 1) {
            return true;
        }
        boolean isCanLeft = checkSeatLeft(context, columns, position, columInfos);
        // Short-circuit: the right side is checked only after the left side passes.
        boolean isCanRigth = isCanLeft && checkSeatRight(context, columns, position, columInfos);
        if (isCanLeft && isCanRigth) {
            return true;
        }
        return false;
    }

    private static boolean checkSeatLeft(Context context, List<MovieSeatModel> columns, int position, int[] columInfos) {
        int leftPosition = columInfos[0];
        int rightPosition = columInfos[1];
        // Nearest real seat to the left; if none exists it comes back as leftPosition - 1, which
        // matches neither branch, so a seat at the left end passes.
        int l1Postion = getNextLeftSeatPostion(columns, position, leftPosition);
        // The neighbour is the row's end seat: reject if it is free while a free real seat lies to
        // the right before the first sold one, since the end seat would be left alone.
        if (l1Postion == leftPosition) {
            boolean l1Seat = getSeatIsUse(columns.get(l1Postion));
            boolean soldRightSeat = checkSoldRightSeat(columns, position, rightPosition);
            if (!l1Seat && soldRightSeat) {
                MovieUtil.ToastView(context, R.drawable.icon_movie_select_seat_err_lr);
                return false;
            }
        } else if (l1Postion > leftPosition) {
            int l2Postion = getNextLeftSeatPostion(columns, l1Postion, leftPosition);
            boolean l1Seat = getSeatIsUse(columns.get(l1Postion));
            boolean l2Seat = getSeatIsUse(columns.get(l2Postion));
            if (!l1Seat && l2Seat) {
                MovieUtil.ToastView(context, R.drawable.icon_movie_select_seat_err_c);
                return false;
            }
        }
        return true;
    }

    private static boolean checkSeatRight(Context context, List<MovieSeatModel> columns, int position, int[] columInfos) {
        int leftPosition = columInfos[0];
        int rightPosition = columInfos[1];
        int r1Postion = getNextRightSeatPostion(columns, position, rightPosition);
        // Mirror of the left check, using the row's rightmost real seat and the sold-seat scan
        // toward the left.
        if (r1Postion == rightPosition) {
            boolean l1Seat = getSeatIsUse(columns.get(r1Postion));
            boolean soldLeftSeat = checkSoldLeftSeat(columns, position, leftPosition);
            if (!l1Seat && soldLeftSeat) {
                MovieUtil.ToastView(context, R.drawable.icon_movie_select_seat_err_lr);
                return false;
            }
        } else if (r1Postion < rightPosition) {
            int r2Postion = getNextRightSeatPostion(columns, r1Postion, rightPosition);
            boolean r1Seat = getSeatIsUse(columns.get(r1Postion));
            boolean r2Seat = getSeatIsUse(columns.get(r2Postion));
            if (!r1Seat && r2Seat) {
                MovieUtil.ToastView(context, R.drawable.icon_movie_select_seat_err_c);
                return false;
            }
        }
        return true;
    }

    private static int[] getColumInfo(List<MovieSeatModel> columns) {
        /**
         * position 0 表示本排最左侧实座位置
         * position 1 表示本排最右侧实座位置
         * position 2 表示本排已选座位数
         * position 3 表示本排未售座位数
         */
        int[] infos = new int[]{-1, -1, 0, 0};
        // Non-real entries are skipped, so they count toward neither end position nor either
        // total; a row with no real seats keeps -1, -1, 0, 0.
        for (int i = 0, size = columns.size(); i < size; i++) {
            MovieSeatModel seatModel = columns.get(i);
            if (seatModel.isValidSeat()) {
                if (infos[0] == -1) {
                    infos[0] = i;
                }
                infos[1] = i;
                if (seatModel.isSelected()) {
                    infos[2] = infos[2] + 1;
                }
                if (!seatModel.isSold()) {
                    infos[3] = infos[3] + 1;
                }
            }
        }
        return infos;
    }

    /**
     * True if a free, unselected real seat lies right of position before the first sold real seat;
     * the scan stops at that sold seat or at rightPosition.
     */
    private static boolean checkSoldRightSeat(List<MovieSeatModel> columns, int position, int rightPosition) {
        boolean isNull = false;
        int range = rightPosition - position;
        int searchPosition = position + 1;
        for (int i = 0; i < range; i++) {
            MovieSeatModel as = columns.get(searchPosition);
            if (as.isValidSeat() && !as.isSelected() && !as.isSold()) {
                isNull = true;
            }
            if (as.isValidSeat() && as.isSold()) {
                break;
            }
            searchPosition++;
        }
        return isNull;
    }

    /**
     * Same scan run toward leftPosition.
     */
    private static boolean checkSoldLeftSeat(List<MovieSeatModel> columns, int position, int leftPosition) {
        boolean isNull = false;
        int range = position - leftPosition;
        int searchPosition = position - 1;
        for (int i = 0; i < range; i++) {
            MovieSeatModel as = columns.get(searchPosition);
            if (as.isValidSeat() && !as.isSelected() && !as.isSold()) {
                isNull = true;
            }
            if (as.isValidSeat() && as.isSold()) {
                break;
            }
            searchPosition--;
        }
        return isNull;
    }

    /**
     * Returns the first real seat right of position; when none exists up to rightPosition it
     * returns rightPosition + 1.
     */
    private static int getNextRightSeatPostion(List<MovieSeatModel> columns, int position, int rightPosition) {
        int range = rightPosition - position;
        int seatP = position + 1;
        for (int i = 0; i < range; i++) {
            MovieSeatModel seatModel = columns.get(seatP);
            if (seatModel.isValidSeat()) {
                return seatP;
            }
            seatP++;
        }
        return seatP;
    }

    private static int getNextLeftSeatPostion(List<MovieSeatModel> columns, int position, int leftPosition) {
        int range = position - leftPosition;
        int seatP = position - 1;
        for (int i = 0; i < range; i++) {
            MovieSeatModel seatModel = columns.get(seatP);
            if (seatModel.isValidSeat()) {
                return seatP;
            }
            seatP--;
        }
        return seatP;
    }

    /**
     * A real seat counts as taken when it is sold or already selected.
     */
    private static boolean getSeatIsUse(MovieSeatModel data) {
        if (data.isValidSeat() && (data.isSold() || data.isSelected())) {
            return true;
        }
        return false;
    }

}
