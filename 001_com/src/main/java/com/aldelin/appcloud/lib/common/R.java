package com.aldelin.appcloud.lib.common;

public final class R {

    public static final class string {
        public static final int app_name = 2131165264;

        /**
         * 无数据
         */
        public static final int no_data = 2131165412;

        /**
         * 网络请求错误
         */
        public static final int error_request_exception = 2131165340;

        /**
         * 网络请求出错
         */
        public static final int network_error = 2131165409;

        /**
         * 请重新加载数据
         */
        public static final int load_error_resume = 2131165366;

        /**
         * 未安装SD卡
         */
        public static final int error_no_sdcard = 2131165339;

        public static final int search = 2131165486;

        /**
         * 当前无网络连接
         */
        public static final int current_internet_invalid = 2131165300;

        /**
         * 缺少基本URL
         */
        public static final int internet_base_url_null = 2131165360;

        public static final int config = 2131165293;

        /**
         * 确定
         */
        public static final int confirm = 2131165295;

        /**
         * 取消
         */
        public static final int cancel = 2131165286;

        /**
         * 更新内容
         */
        public static final int update_content = 2131165522;

        /**
         * 没有更多数据
         */
        public static final int no_more = 2131165413;

        /**
         * 正在加载更多数据
         */
        public static final int more_loading = 2131165399;

        /**
         * 加载数据
         */
        public static final int loading = 2131165367;

        public static final int error_net_closed = 2131165338;

        public static final int error_attachements_url_empty = 2131165326;

        /**
         * 消息无效
         */
        public static final int error_msg_invalid = 2131165337;

        /**
         * 更多
         */
        public static final int more = 2131165398;

        /**
         * 未保存退出警告
         */
        public static final int unsaved_exit_warning = 2131165515;

        public static final int empty = 2131165319;

        /**
         * 提示
         */
        public static final int notice = 2131165416;

        /**
         * download失败
         */
        public static final int error_download = 2131165328;

        /**
         * 达到图片上限
         */
        public static final int max_img_limit_reached = 2131165390;

        /**
         * sd共享
         */
        public static final int error_sd_shared = 2131165343;

        public static final int error_sd_unmount = 2131165344;

        /**
         * sd卡满
         */
        public static final int error_sd_full = 2131165342;

        /**
         * sd存在错误
         */
        public static final int error_sd_error = 2131165341;

        /**
         * sdcard不可用
         */
        public static final int sdcard_unmounted = 2131165485;

        /**
         * sd卡访问异常
         */
        public static final int error_sdcard_access = 2131165345;

    }
}
