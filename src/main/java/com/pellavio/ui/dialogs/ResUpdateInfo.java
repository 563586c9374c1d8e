/*
 * Activity that edits one text value. It prefills a text field from the content extra and, when
 * the update button is pressed with non-empty text, returns that text as the content extra with
 * RESULT_OK and finishes.
 */
package com.pellavio.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellavio.id.activity.R;

public class ResUpdateInfo extends Activity {
	private Button btnUpdate;
	private EditText edtContent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.res_update);
		

		
			// attach listener to button
		btnUpdate = (Button) findViewById(R.id.btnUpdate);
		// The listener reads edtContent only when clicked, after onCreate has assigned it below;
		// empty text leaves the screen open.
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String content = edtContent.getText().toString();
				if(content != null && !"".equals(content)){
					Intent itent = new Intent();
					itent.putExtra("content", content);
	                setResult(RESULT_OK,itent);
	                finish();
				}
			}
		});
		
		edtContent =(EditText)findViewById(R.id.edtContent);
		edtContent.setText(getIntent().getStringExtra("content") );
		
		
		}
	
	
	
}
