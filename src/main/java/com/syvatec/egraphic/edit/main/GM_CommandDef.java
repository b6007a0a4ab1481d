/*
 * Defines the integer IDs of the editing commands that GM_EditCommand reads. GetCommandID maps
 * indices 0 to 71 onto 72 of them, and ExecuteCommand compares an incoming ID against them with ==
 * to pick a tool call. Values run from 200000 to 200077 and no two constants are equal, so an ID
 * selects at most one branch. SHOW_PROPERTY_DLG, AUTOCONTROLPOINT, SET_COMPUND_POINT_SYMBOL,
 * NODEEDIT and ADD_CURVE_POINTTOPOINT are never returned by GetCommandID. A new command needs an
 * unused value here, a GetCommandID case with GetCommandCount raised to match, and an
 * ExecuteCommand branch; without that branch, executing it does nothing and reports true.
 */
package com.syvatec.egraphic.edit.main;

/**
 * Holds only constants, and 0, which GetCommandID returns for an unknown index, matches none of
 * them.
 */
public class GM_CommandDef {
    /**
     * This is the only command whose handler receives the in and out property sets; every other
     * branch of ExecuteCommand ignores both.
     */
    public final static int GM_COMMAND_EDIT_SETCURRENTTOOL = 200000;
    public final static int GM_COMMAND_EDIT_DELETE = 200001;
    public final static int GM_COMMAND_EDIT_COPY = 200002;
    public final static int GM_COMMAND_EDIT_CUT = 200003;
    /**
     * Dispatched as Paste(view, 10, 10), while PASTE_STANDARD below passes 0, 0; the two IDs
     * differ only in those arguments.
     */
    public final static int GM_COMMAND_EDIT_PASTE = 200004;
    public final static int GM_COMMAND_EDIT_PASTE_STANDARD = 200005;
    public final static int GM_COMMAND_EDIT_PASTETOCURSOR = 200006;
    public final static int GM_COMMAND_EDIT_REDO = 200007;
    public final static int GM_COMMAND_EDIT_UNDO = 200008;
    public final static int GM_COMMAND_EDIT_MOVETOTOP = 200009;
    public final static int GM_COMMAND_EDIT_MOVETOBOTTOM = 200010;
    /**
     * Numbering resumes at 200012 after 200010, and no constant here takes 200011.
     */
    public final static int GM_COMMAND_EDIT_MOVEUP = 200012;
    public final static int GM_COMMAND_EDIT_MOVEDOWN = 200013;
    public final static int GM_COMMAND_EDIT_LOCK = 200014;
    public final static int GM_COMMAND_EDIT_UNLOCK = 200015;
    public final static int GM_COMMAND_EDIT_SAMEWIDTH = 200016;
    public final static int GM_COMMAND_EDIT_SAMEHEIGHT = 200017;
    public final static int GM_COMMAND_EDIT_SAMEHW = 200018;
    public final static int GM_COMMAND_EDIT_CENTERV = 200019;
    public final static int GM_COMMAND_EDIT_CENTERH = 200020;
    public final static int GM_COMMAND_EDIT_ALIGNCENTERV = 200021;
    public final static int GM_COMMAND_EDIT_ALIGNCENTERH = 200022;
    public final static int GM_COMMAND_EDIT_ALIGNLEFT = 200023;
    public final static int GM_COMMAND_EDIT_ALIGNRIGHT = 200024;
    public final static int GM_COMMAND_EDIT_ALIGNTOP = 200025;
    public final static int GM_COMMAND_EDIT_ALIGNBOTTOM = 200026;
    public final static int GM_COMMAND_EDIT_EQUALITYH = 200027;
    public final static int GM_COMMAND_EDIT_EQUALITYV = 200028;
    public final static int GM_COMMAND_EDIT_ADDFEATURE_EXACT = 200029;
    public final static int GM_COMMAND_EDIT_EDITFEATURE_EXACT = 200030;
    public final static int GM_COMMAND_EDIT_ALTER_CURVE_SEGTYPE = 200031;
    public final static int GM_COMMAND_EDIT_DELETE_CURVE_SEGMENT = 200032;
    /**
     * Neither enumerated nor dispatched; only the POINTTOSEGMENT variant below reaches a tool
     * call, after ExecuteCommand sets a redo checkpoint on the current layer.
     */
    public final static int GM_COMMAND_EDIT_ADD_CURVE_POINTTOPOINT = 200033;
    public final static int GM_COMMAND_EDIT_ADD_CURVE_POINTTOSEGMENT = 200034;

    public final static int GM_COMMAND_EDIT_SHOW_PANEL_DLG = 200035;           //图元相关，包括旋转、翻转以及半径编辑
    public final static int GM_COMMAND_EDIT_SHOW_PROPERTY_DLG = 200036;        //符号属性对话框
    public final static int GM_COMMAND_EDIT_SHOW_SYMBOL_MANAGER_DLG = 200037;  //符号管理器对话框
    public final static int GM_COMMAND_EDIT_SHOW_GRAPHIC_ANIMATION_EDIT_DLG = 200038;

    public final static int GM_COMMAND_EDIT_CREATE_SYMBOL = 200039;

    public final static int GM_COMMAND_EDIT_GROUP = 200040;
    public final static int GM_COMMAND_EDIT_UNGROUP = 200041;

    /**
     * Of the four control-point IDs, ExecuteCommand maps SMOOTH to type 0, ANGLE to 1 and LINE to
     * 2, which does not follow the numeric order of these values; AUTOCONTROLPOINT is neither
     * enumerated nor dispatched.
     */
    public final static int GM_COMMAND_EDIT_AUTOCONTROLPOINT = 200042;
    public final static int GM_COMMAND_EDIT_LINECONTROLPOINT = 200043;
    public final static int GM_COMMAND_EDIT_SMOOTHCONTROLPOINT = 200044;
    public final static int GM_COMMAND_EDIT_ANGLECONTROLPOINT = 200045;

    public final static int GM_COMMAND_EDIT_DEFAULTPROP_SAVE = 200046;
    public final static int GM_COMMAND_EDIT_DEFAULTPROP_SET = 200047;

    public final static int GM_COMMAND_EDIT_SET_COMPUND_POINT_SYMBOL = 200048;
    public final static int GM_COMMAND_EDIT_DELETEL_POINT = 200049;
    public final static int GM_COMMAND_EDIT_ADD_POINT = 200050;

    public final static int GM_COMMAND_EDIT_ADD_CONTROL_POINT = 200051;
    public final static int GM_COMMAND_EDIT_DELETE_CONTROL_POINT = 200052;
    public final static int GM_COMMAND_EDIT_CURVE_BREAK = 200053;
    public final static int GM_COMMAND_EDIT_CURVE_LINK = 200054;
    public final static int GM_COMMAND_EDIT_REVERSE_HORIZONTAL = 200055;     //水平反转
    public final static int GM_COMMAND_EDIT_REVERSE_VERTICAL = 200056;       //竖直反转
    public final static int GM_COMMAND_EDIT_REVERSE_HORIZONTAL_AND_VERTICAL = 200057;
    public final static int GM_COMMAND_EDIT_ROTATE_CLOCKWISE = 200058;       //顺时针旋转
    public final static int GM_COMMAND_EDIT_ROTATE_ANTICLOCKWISE = 200059;   //逆时针旋转
    public final static int GM_COMMAND_EDIT_NODEEDIT = 200060;               //节点编辑模式
    public final static int GM_COMMAND_EDIT_EXPROT_FEATURES_TO_SVGFILE = 200061;   //将选中的要素导出到SVG文件
    public final static int GM_COMMAND_EDIT_EXPROT_FEATURES_TO_SVGBUFFER = 200062;   //将选中的要素导出到SVG缓冲区
    public final static int GM_COMMAND_EDIT_EXPROT_FEATURES_BITMAP_TO_BUFFER = 200063;   //将选中的要素导出到图片缓冲区
    public final static int GM_COMMAND_EDIT_EXPROT_SYMBOL_ICON_TO_BUFFER = 200064;   //将符号图标导出到缓冲区
    public final static int GM_COMMAND_EDIT_CONVERT_TO_BASESYMBOL = 200065;   //将要素添加图形库
    public final static int GM_COMMAND_EDIT_AUTO_AVOID = 200066;  //自动避让
    public final static int GM_COMMAND_EDIT_AUTO_UNAVOID = 200067;  //取消自动避让
    /**
     * Together with NODE and ROTATE below, this switches the node edit mode to 1, 2 or 3
     * respectively and refreshes the layers, and all three always report true.
     */
    public final static int GM_COMMAND_EDIT_BOUNDRECT = 200068;
    public final static int GM_COMMAND_EDIT_NODE = 200069;   //调整大小
    public final static int GM_COMMAND_EDIT_ROTATE = 200070; //旋转
    public final static int GM_COMMAND_EDIT_ALTER_PATH_CLOSED = 200071;  //切换线类型

    public final static int GM_COMMAND_EDIT_CREATE_MULTIFLAG = 200072;  //标记分类标绘
    public final static int GM_COMMAND_EDIT_DESTORY_MULTIFLAG = 200073;  //强制自由标绘

    /**
     * These two take 200076 and 200077 although they are declared before 200074 and 200075; they
     * are enumerated at indices 69 and 70 but have no ExecuteCommand branch.
     */
    public final static int GM_COMMAND_EDIT_DESTORY_MULTIFLAG_TEMP1 = 200076;
    public final static int GM_COMMAND_EDIT_DESTORY_MULTIFLAG_TEMP2 = 200077;
    public final static int GM_COMMAND_EDIT_CREATE_MARKERSYMBOL =200074;
    //多点标注添加tips
    public final static int GM_COMMAND_EDIT_MULTICALLOUT_ADD_TIP = 200075;

}
