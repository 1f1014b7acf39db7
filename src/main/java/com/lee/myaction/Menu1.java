/*
 * Shows the settings menu in a popup-sized window and turns each button press into a new activity.
 * onCreate sizes the window, then binds the six buttons listed in btnR to this class's onClick,
 * which picks the target screen by the button's index in that array. Backup and restore each get
 * their own listener that asks for confirmation in a dialog before starting DbBackup or DbRestore.
 */
package com.lee.myaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class Menu1 extends Activity implements View.OnClickListener{
 
	  private Button[] buttons;
	  private Button btnBackup = null;
	  private Button btnRestore = null;
	  
    /**
     * Order matters: onClick compares the pressed view to buttons by index, so index 0 opens
     * Tab_list, 1 Holiday_list and so on. Reordering this array changes which screen each button
     * opens.
     */
    private int[] btnR = {R.id.btnTab, R.id.btnHoliday,R.id.btnDelete,R.id.btnAppTest, R.id.btnAppShare, R.id.btnAppPage};
          
    
      @Override
      protected void onCreate(Bundle savedInstanceState) {
    	 
          super.onCreate(savedInstanceState);
          setContentView(R.layout.menu);
      	 
       
      	//****팝업 화면 크기 수정
          int screen_width = getResources().getDisplayMetrics().widthPixels;
          int screen_height = getResources().getDisplayMetrics().heightPixels;
          // Integer math on percentages: a 1080-pixel-wide screen gives (1080*80)/100 = 864.
          int new_window_width = (screen_width*80)/100;//윈도우 사이즈: 80% 사용
          int new_window_height= (screen_height*75)/100;

          WindowManager.LayoutParams layout = getWindow().getAttributes();
          // The width and height may hold negative constants such as MATCH_PARENT or WRAP_CONTENT,
          // in which case Math.max picks the computed size. A larger pixel size that is already
          // set is kept.
          layout.width = Math.max(layout.width, new_window_width);
          layout.height = Math.max(layout.height, new_window_height);
          getWindow().setAttributes(layout);
          
          btnBackup = (Button)findViewById(R.id.btnBackup);
          btnRestore = (Button)findViewById(R.id.btnRestore);
          
          
          // buttons is filled in btnR order, so buttons[i] is the view for btnR[i]. Each id must
          // exist in the menu layout, or setOnClickListener is called on null.
          buttons = new Button[btnR.length];
          for(int i = 0; i<btnR.length;i++)
          {
            buttons[i] = (Button) findViewById(btnR[i]);
            buttons[i].setOnClickListener(this);
          }
          
          btnBackup.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
            	
          		AlertDialog.Builder builder = new AlertDialog.Builder(Menu1.this);
          			builder.setMessage("백업하시겠습니까?");
          			// The positive button carries the cancel label and only dismisses. The
          			// negative button carries the confirm label and starts the backup screen.
          			builder.setPositiveButton("취소",
          				new DialogInterface.OnClickListener() {
          					
          					@Override
          					public void onClick(DialogInterface dialog, int which) {
          						dialog.cancel();
          					}
          				});
          			builder.setNegativeButton("확인",
          				new DialogInterface.OnClickListener() {
          					
          					@Override
          					public void onClick(DialogInterface dialog, int which) {
          						Intent intent = new Intent(Menu1.this, DbBackup.class);
          						startActivity(intent);
          				}
          			});
          			builder.show(); 
              
              }
          });
          
          
          btnRestore.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
            	
          		AlertDialog.Builder builder = new AlertDialog.Builder(Menu1.this);
          			builder.setMessage("백업받은 데이터가 최신 데이터가 아니라면 먼저 데이터 백업후 복구하십시오. 복구하시겠습니까?");
          			builder.setPositiveButton("취소",
          				new DialogInterface.OnClickListener() {
          					
          					@Override
          					public void onClick(DialogInterface dialog, int which) {
          						dialog.cancel();
          					}
          				});
          			// As with backup, only the negative (confirm-labelled) button starts
          			// DbRestore.
          			builder.setNegativeButton("확인",
          				new DialogInterface.OnClickListener() {
          					
          					@Override
          					public void onClick(DialogInterface dialog, int which) {
          						Intent intent = new Intent(Menu1.this, DbRestore.class);
          						startActivity(intent);
          				}
          			});
          			builder.show(); 
              
              }
          });
      }

      //버튼클릭리스너
	@Override
	 public void onClick(View v) {
        Intent it = null;
       
      // Views are matched by reference against the array built in onCreate.
      if(v == buttons[0]){
            it = new Intent(this, Tab_list.class);               //탭 관리
      } else if(v == buttons[1]){
            it = new Intent(this, Holiday_list.class);           //휴일 등록
      }else if(v == buttons[2]){
          it = new Intent(this, Data_delete.class);              //데이터 전체 삭제
      } else if(v == buttons[3]){
             it = new Intent(this, App_test.class);           //앱 테스트 
     }else if(v == buttons[4]){
        it = new Intent(this, App_share.class);              //앱 소개 및 공유
      } else if(v == buttons[5]){
           it = new Intent(this, App_page.class);            //앱 페이지로 이동
     }
           
		// One startActivity serves every branch, using the Intent chosen above.
		startActivity(it);
        }

}
