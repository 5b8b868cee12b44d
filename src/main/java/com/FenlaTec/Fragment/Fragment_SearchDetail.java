/*
 * Shows a sectioned list of search conditions with localised text, and goes back one step when OK
 * is pressed. The "mode" argument chooses which list is built: 2 gives the stylist list, while no
 * arguments, mode 1 or any other value give the default list. Each list is flattened from a header
 * array and a parallel array of item arrays into StSearchItem rows. Only the first row of each
 * section carries the header text, and Adapter_SearchItem displays the rows.
 */
package com.FenlaTec.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.FenlaTec.Adapter.Adapter_SearchItem;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StSearchItem;

import java.util.ArrayList;
import java.util.List;

public class Fragment_SearchDetail extends Fragment_Base implements View.OnClickListener {

    private ListView m_ListView;
    private Adapter_SearchItem m_Adapter;

    private List<StSearchItem> m_stSearchItemList;

    public Fragment_SearchDetail() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.fragment_searchdetail, container, false);

        m_ListView = (ListView)view.findViewById(R.id.ListView);
        view.findViewById(R.id.Button_OK).setOnClickListener(this);


        //Search Detail List の取得
        Bundle arg = getArguments();
        // The default list is built first so the field is set even without arguments; mode 1 keeps
        // it.
        m_stSearchItemList = GetSearchItem_List(); //default

        if (null != arg) {

            // A bundle without "mode" gives -1, which falls to the default case.
            int sMode = getArguments().getInt("mode",-1);
            switch (sMode) {
                case 1: // 受け取り
                    break;
                case 2: // 検索項目リスト スタイリスト
                    m_stSearchItemList = GetSearchItem_StylistList();
                    break;
                default:
                    m_stSearchItemList = GetSearchItem_List(); //default
                    break;
            }
        }

        m_Adapter = new Adapter_SearchItem(getActivity(),m_stSearchItemList);
        m_ListView.setAdapter(m_Adapter);

        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // OK returns to the previous screen by popping one back stack entry.
            case R.id.Button_OK:
                //選択されたらひとつ前に戻る
                getFragmentManager().popBackStack();
                break;
        }
    }


    private List<StSearchItem> GetSearchItem_List(){

        MultiLanguageManager language = MultiLanguageManager.GetInstance();

        // Header i labels row i of c_strSearchItem, so both arrays must hold the same number of
        // sections; a header with no matching row would index past the end.
        String[] c_strSearchHeader = {
                language.GetText("3015"),
                language.GetText("2083"),
                language.GetText("2082")
        };

        // Three sections of 2, 10 and 5 items give 17 rows in all.
        String[][] c_strSearchItem = {
                {
                    language.GetText("7010")    ,
                    language.GetText("7011")
                },
                {
                    language.GetText("7000"),
                    language.GetText("7001"),
                    language.GetText("7002"),
                    language.GetText("7003"),
                    language.GetText("7004"),
                    language.GetText("7005"),
                    language.GetText("7006"),
                    language.GetText("7007"),
                    language.GetText("7008"),
                    language.GetText("7009")
                },
                {
                    language.GetText("7012"),
                    language.GetText("7013"),
                    language.GetText("7014"),
                    language.GetText("7015"),
                    language.GetText("7016")
                }
        };

        List<StSearchItem> list = new ArrayList<StSearchItem>();

        int sSectionNum = 0;
        // Example: in the second section, the row for key "7000" gets the header from key "2083",
        // and rows "7001" to "7009" have no header. A set header therefore marks where each
        // section begins.
        for (String strHeader : c_strSearchHeader) {

            // bIsFirst is reset for each section, so exactly one row per non-empty section carries
            // the header. An empty item array would drop its header entirely.
            boolean bIsFirst = true;
            for (String strItem  : c_strSearchItem[sSectionNum]) {

                StSearchItem stTmp = new StSearchItem();
                stTmp.strItem = strItem;

                if (bIsFirst) {
                    bIsFirst = false;
                    stTmp.strHeader = strHeader;
                }
                list.add(stTmp);
            }

            ++sSectionNum;
        }

        return list;
    }


    private List<StSearchItem> GetSearchItem_StylistList(){

        MultiLanguageManager language = MultiLanguageManager.GetInstance();

        // Five headers, each paired by index with one of the five item arrays below.
        String[] c_strSearchHeader = {
                language.GetText("7017"),
                language.GetText("7027"),
                language.GetText("7033"),
                language.GetText("7043"),
                language.GetText("7050")
        };

        // Sections of 9, 5, 9, 6 and 5 items give 34 rows in all.
        String[][] c_strSearchItem = {

                {
                        language.GetText("7018"),
                        language.GetText("7019"),
                        language.GetText("7020"),
                        language.GetText("7021"),
                        language.GetText("7022"),
                        language.GetText("7023"),
                        language.GetText("7024"),
                        language.GetText("7025"),
                        language.GetText("7026")
                },
                {
                    language.GetText("7028"),
                    language.GetText("7029"),
                    language.GetText("7030"),
                    language.GetText("7031"),
                    language.GetText("7032")
                },
                {
                    language.GetText("7034"),
                    language.GetText("7035"),
                    language.GetText("7036"),
                    language.GetText("7037"),
                    language.GetText("7038"),
                    language.GetText("7039"),
                    language.GetText("7040"),
                    language.GetText("7041"),
                    language.GetText("7042")
                },
                {
                    language.GetText("7044"),
                    language.GetText("7045"),
                    language.GetText("7046"),
                    language.GetText("7047"),
                    language.GetText("7048"),
                    language.GetText("7049")
                },
                {
                    language.GetText("7051"),
                    language.GetText("7052"),
                    language.GetText("7053"),
                    language.GetText("7054"),
                    language.GetText("7055")
                }
        };

        List<StSearchItem> list = new ArrayList<StSearchItem>();
        int sSectionNum = 0;
        // The same flattening as GetSearchItem_List: only the first row of each section receives
        // the header.
        for (String strHeader : c_strSearchHeader) {

            boolean bIsFirst = true;
            for (String strItem  : c_strSearchItem[sSectionNum]) {

                StSearchItem stTmp = new StSearchItem();
                stTmp.strItem = strItem;
                if (bIsFirst) {
                    bIsFirst = false;
                    stTmp.strHeader = strHeader;
                }
                list.add(stTmp);
            }

            ++sSectionNum;
        }

        return list;
    }
}
