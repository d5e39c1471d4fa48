package com.belmedor.charger_zz.type;

/**
 * 获取电桩类型
 *
 */
public enum TerminalState {

    /**
     * Which terminals to show, per each constant's comment.
     */
    ALL,  //全部显示
    FREE, //空闲
    CONNECTION  //已连接
}
