/*
 * Shows a fixed introduction screen: on creation it loads the activity_introduce layout and writes
 * five blocks of text into five TextViews. The blocks cover contact details, usage notes, how
 * readings should be viewed, favourable and unfavourable elements, and the trades that suit each
 * element. Each view is found at runtime by its name through getIdentifier, not by an R.id
 * constant, so a renamed view is not caught at build time: the lookup returns 0, findViewById
 * returns null and the following setText throws.
 */
package com.a1102;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class IntroduceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        // One local reference is reused for every view, and each block reassigns it before calling
        // setText, so the blocks do not depend on each other's order.
        TextView tv01;
        //-------------------------------------
        // textView提示
        tv01 = (TextView) findViewById(getResources().getIdentifier("tv05",
                "id", getPackageName()));
        // Contact block; its embedded newlines split it across four lines in the view.
        tv01.setText("範例命理館林大同專業論命,起名改名\n"+
                "喜慶剖腹產擇日,玄空陽宅\n"+
                "EMail:service@mail.example\n"+
                "範例市範例區範例路1號");
        //-------------------------------------
        // 怎麼使用
        tv01 = (TextView) findViewById(getResources().getIdentifier("tv02",
                "id", getPackageName()));
        // Usage notes for tv02, one note per line, joined into a single string.
        tv01.setText(
                "使用上注意事項：\n"+
                "初次手動輸入生辰，下次只要按(快速選擇人名)旁的視窗即可找到名字，不用再度輸入。\n"+
                "第一位使用者免費，不限使用次數，不限制功能，要再看一人須加購，價格NT160。\n"+
                "八字以立春為一年起始，以節氣劃分月分，故本APP年月起始多非陰曆初一或陽歷1日。\n"+
                "大陸未開放google部分功能，只能排一人命盤，不能加購，後續將推出大陸版，敬請見諒。\n"+
                "本版除命盤命格、個性、六親、職業、行運等分析，還加上流年、流月、流日吉凶運勢。\n"+
                "6吋以下手機，部分按鍵文字會看不到，請多滑動螢幕。\n" +
                "本版乃根據2013年第一版發行以來眾多實例所訂正，錯漏之處海涵。"
        );

        //-------------------------------------
        // 論命觀念
        tv01 = (TextView) findViewById(getResources().getIdentifier("tv03",
                "id", getPackageName()));
        // Guidance on how much weight to give a reading; the newlines inside sentences here force
        // line breaks in the view.
        tv01.setText(
            "論命正確觀念：\n"+
            "八字流傳千年，個性六親行運流年吉凶，多能應驗。然一切命理難以百分之百正確，\n"+
            "因果、祖德、行方、遇人、善惡皆會改變命運，故雙胞胎同時亦不同命。同理，陽壽亦難論，過往未必凶年，有福有壽者甚且為大吉。\n"+
            "論命如氣象預報，有七八成準度，可供未來進退做參考，大吉大凶只是可能性較高，未必一定發生，勿過於執著。\n"+
            "逢吉年行事順利，心想多事成，宜量力而為，積極進取。逢凶則宜謹言慎行，保守低調，宜靜不宣動，\n"+
            "若有信仰則凶年之前多祈神佛扶持，多做功德佈施，亦能化解，無需為凶年惴惴不安。\n"+
            "古人八字論一甲子六十年，現代人較長壽，本版擴充為一百年，個人流年依起大運不同而有差異，不代表壽命長短。");

        //-------------------------------------
        // 喜用神
        tv01 = (TextView) findViewById(getResources().getIdentifier("tv04_1",
                "id", getPackageName()));
        // tv04_1 is the only id with a suffix; a blank line separates the two definitions from the
        // five per-element paragraphs.
        tv01.setText(
                "喜用神與忌用神：\n"+
                "喜用神即為對命主有利之五行方向顏色，於此方向求醫、求前途較為有利，也比較多貴人。\n"+
                "忌用神即對命主較不利之五行方位或顏色，於此方位較不利求醫、求發展，少貴人。\n\n"+
                "喜用神為木者：\n東方為吉位，住家以東方向較有利。若隨身配帶首飾，開運物，以草木、竹、藤製或綠、藍、靛色系者為佳。\n" +
                "喜用火者：\n南方為吉位，怕寒冷，逢冬季，工作環境多水或低溫多不適。不宜常用生冷飲食。隨身飾件、開運物，以紅、紫、粉，溫暖色系列者為妥。\n" +
                "喜用為土：\n故鄉或目前常住之縣市即為吉位，衣飾、開運物以礦石、陶瓷、琉璃、玻璃、塑膠等材質，顏色以黃、金、米色為宜。\n" +
                "喜用為金：\n西方為吉位，經常配帶之飾品、開運物以金屬，或顏色為白色、淺色，明亮色系為宜。\n" +
                "喜用為水：\n北方為吉位，命主怕熱，夏季或工作環境溫度較高，會經常感到不適。飾品、開運物以珍珠、珊瑚、貝殼水中生產，顏色以黑色、深色為主。\n"+
                "五行為忌用者，即與喜用相反，有利五行方位顏色成為較不利。");
        //-------------------------------------
        // 喜用五行與行業
        tv01 = (TextView) findViewById(getResources().getIdentifier("tv06",
                "id", getPackageName()));
        // Repeats the five elements in the same order as tv04_1, but gives trades instead of
        // colours.
        tv01.setText(
                "喜用五行與行業：\n"+
                "喜用神為木者：\n宜往東方發展，適合從事裝璜、木工、印刷造纸、種植園藝、開發研究、教育教師、才藝學藝、專業師、自由業、紡織、職員等工作。\n" +
                "喜用火者：\n南方為吉位，適合經常活動、用火、用電，較溫暖之環境，如餐飲、熔鑄燒焊、鍋爐、提煉、電工、廚師、操作員、勞工技師、駕駛、業務、工匠、軍警、體育、回收、焚化等。\n" +
                "喜用為土：\n故鄉或常住之縣市即為吉位，適合土木工程、營造建築、砂石、石製品、玉石珠寶、農耕、礦業、石油、陶瓷、磚瓦、考古、古董古玩、水泥、泥水、喪葬掩埋等工作。\n" +
                "喜用為金：\n西方為吉位，宜從事金屬相關行業，如金屬加工、金屬製品、機械、金屬飾品、電子軟硬體、金融、交通工具、鐵工、電工、五金、製造修理等。\n" +
                "喜用為水：\n北方為吉位，命主怕熱，溫度較高會感到不適。適合水產養殖、潛水、漁業、水上冰上活動、冰品飲料、冷凍、物流快遞、液態產品、水電、廚具、管路、航行。");
    }
}
