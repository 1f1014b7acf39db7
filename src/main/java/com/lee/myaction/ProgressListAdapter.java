/*
 * Supplies a ListView with one row per progress entry, each showing the entry's name, the achieved
 * share of its aim as a percentage with one decimal, and a two-part horizontal bar. The
 * constructor reads the default display width once, and getView splits 90% of that width between a
 * filled bar sized by the yes/aim ratio and an empty bar taking the rest. Rows are read straight
 * from the list handed to the constructor.
 */
package com.lee.myaction;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ProgressListAdapter extends BaseAdapter {

	private ArrayList<ProgressListDTO> data = new ArrayList<ProgressListDTO>();
	private LayoutInflater inflater;
	private Context maincon = null;
	private int layout;
	/**
	 * Fallback width in pixels; the constructor replaces it with the display width.
	 */
	int screen_width	= 320;
	
	public ProgressListAdapter(Context context, int layout,	ArrayList<ProgressListDTO> data) 
	{
		this.maincon = context;
		this.layout = layout;
		this.data = data;
		
		inflater = (LayoutInflater)maincon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display	= wm.getDefaultDisplay();
		// Read only here, so bar widths follow the display size at the time the adapter was built.
		screen_width = display.getWidth(); 
	}
	
	// 리스트 데이터 갯수(size)를 반환
	@Override
	public int getCount() {
		return data.size();
	}

	// 선택한 position의 객체를 반환
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	// 선택한 position을 ID로 반환
	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs follow list order rather than database keys.
		return position;
	}	
	
	// ListView에서 각 항목으로 표시될 뷰를 반환	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// custom ListView 레이아웃을 바인딩
        if (convertView == null) {
            // Inflated only when no recycled row is offered; a recycled row keeps its old views,
            // so each field below is set again.
            convertView = inflater.inflate(layout, parent, false);
        }

        // 레이아웃의 각 TextView에 데이터 설정
        TextView progress_name = (TextView)convertView.findViewById(R.id.progress_name);
        progress_name.setText(data.get(position).getName());
        
        TextView textgraph = (TextView)convertView.findViewById(R.id.viewGraph);
        
        double aim = data.get(position).getAim();
        double yes = data.get(position).getYes();
        // Example: aim 10 and yes 4 give 40.0, shown as "40.0".
        double exe_amount = yes / aim * 100;
        String s_exe_amount = String.format("%.1f", exe_amount);
        
        textgraph.setText("");
        textgraph.setBackgroundResource(R.drawable.rounded_a); 
        
        int scrw = (int) (screen_width * 0.9);
        // Filled width: on a 1080-px display scrw is 972, and yes 4 of aim 10 gives 388 px, with
        // the cast truncating the fraction.
        int wwo = (int)(yes / aim * scrw);
        textgraph.setWidth(wwo);
        
        TextView textgraph2 = (TextView)convertView.findViewById(R.id.viewGraph2);
        textgraph2.setText("");
        textgraph2.setBackgroundResource(R.drawable.rounded_d); 
        // The empty part takes the remainder, so the two bars add up to scrw (584 px in the
        // example).
        textgraph2.setWidth(scrw - wwo);
        
        TextView Textexe_amount = (TextView)convertView.findViewById(R.id.exe_amount);
        Textexe_amount.setText(s_exe_amount);
        
		return convertView;
	}
	
}
