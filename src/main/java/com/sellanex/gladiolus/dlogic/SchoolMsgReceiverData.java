/*
 * Groups two private lists, one of SchoolGroupData and one of SchoolSectionsData.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

public class SchoolMsgReceiverData {
    private ArrayList<SchoolGroupData> schoolGroupDatas;
    private ArrayList<SchoolSectionsData> schoolSectionsDatas;
}
