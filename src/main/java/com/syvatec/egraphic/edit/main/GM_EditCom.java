/*
 * Builds one GM_EditCommand and one GM_EditTool over the same MapView and returns those same two
 * instances on every getter call.
 */
package com.syvatec.egraphic.edit.main;

import com.syvatec.views.MapView;

public class GM_EditCom {


    private GM_EditTool m_pEditTool;
    private GM_EditCommand m_pEditCommand;


    public GM_EditCom(MapView pMain) {
        m_pEditCommand = new GM_EditCommand(pMain);
        m_pEditTool = new GM_EditTool(pMain);
    }

    public GM_EditCommand GetCommand()
    {
        return m_pEditCommand;
    }
    public GM_EditTool GetTool()
    {
        return m_pEditTool;
    }
}
