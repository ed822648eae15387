/*
 * Stacks text vertically by putting a newline after each character before handing it to TextView;
 * for example "ab" becomes "a\nb\n".
 */
package com.ixvivel.earn100.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class VerticalTextView extends TextView{ 
    
    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        // Null or empty text returns early, so the text already shown stays.
        if("".equals(text)||text==null||text.length()==0){
            return;
        }
        int length = text.length();
        StringBuffer sb=new StringBuffer();
        for (int i = 0; i < length; i++) {
            sb.append(text.toString().subSequence(i, i+1)+"\n");
        }
        super.setText(sb, type);
    }
}
