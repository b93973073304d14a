/*
 * Fetches home recommendation rows and order prices from the remote API as Observables. The work
 * runs on the io scheduler and results are delivered on the Android main thread. For
 * recommendations, ServerResultFunc unwraps the response. dealRemdData then walks the first
 * recommendation group and keeps the rows whose size isAdd accepts. dealRowRecm trims or pads each
 * kept row to a fixed tile count, prepends a title tile and stamps size and row index on every
 * tile, giving one flat list. Errors from any step are routed through HttpResultFunc.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.RecomFrgContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecomFrgModel extends BaseModel implements RecomFrgContract.Model {

    @Override
    public Observable<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>> requestRecommendData(String recomRefCode) {

        // Unwrapping comes before flattening so dealRemdData sees the payload. onErrorResumeNext
        // sits after both map steps, so a failure in either of them also reaches HttpResultFunc.
        return RemoteDataSource.getInstance().Apiservice().getHomeRecommendInfo(AppConstant.comboCode,recomRefCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<HomeRecommendData>())
                .map(data -> dealRemdData(data.getRemdList()))
                .onErrorResumeNext(new HttpResultFunc<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderPricesData> requestOrderPriceList(String productGroup,String activityCode, String cycle) {

        // Order prices are unwrapped with BmsServerResultFunc instead of ServerResultFunc, and the
        // "0" passed after cycle is the same for every call.
        return RemoteDataSource.getInstance().Apiservice().getOrderPricesData(AppConstant.comboCode,
                AppConstant.serviceGroupCode,
                productGroup,
                activityCode,
                cycle,"0",
                AppConstant.extraInformation)
                .map(new BmsServerResultFunc<OrderPricesData>())
                .onErrorResumeNext(new HttpResultFunc<OrderPricesData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

//获取删选后的推荐数据

    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> dealRemdData(List<HomeRecommendData.RemdListBean> remdList) {

        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> data=new ArrayList<>();

       // A null or empty group list yields an empty result; only the first group is read and any
       // later groups are ignored.
       if(remdList!=null&&remdList.size()>0){
           //获取第一个推荐列表对象
           List<HomeRecommendData.RemdListBean.RemmendListBean> remmendList = remdList.get(0).getRemmendList();
           if(remmendList!=null&&remmendList.size()>0){

               // Starting at -1 makes the first kept row number 0, and dealRowRecm gives row 0 no
               // title tile. Example: rows of widths 1740, 300 and 405 become row 0 (no title),
               // skipped, and row 1 (titled).
               int childRow = -1;//默认不进行标题展示

               for (int i = 0; i < remmendList.size(); i++) {

                   HomeRecommendData.RemdListBean.RemmendListBean remmendListBean = remmendList.get(i);

                   // A row with a null or empty content list is skipped; rows isAdd rejects do not
                   // use up a row number either.
                   if(remmendListBean.getContentList()!=null&&remmendListBean.getContentList().size()>0&&isAdd(remmendListBean)){
                        childRow+=1;
                       //对remmendListBean进行属性设置
                       List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList=dealRowRecm(remmendListBean,childRow);
                       data.addAll(contentList);
                   }
               }
           }
       }

        return data;
    }

//通过宽高对不满意的类型的数据进行筛选
    public boolean isAdd(HomeRecommendData.RemdListBean.RemmendListBean bean){

        int height = bean.getHeight();//单一值
        int width = bean.getWidth();//单一值

        // Widths 200, 256, 405, 553, 850, 851 and 1740 pass at any height, and width 257 passes
        // only at heights 160, 257, 375 or 376. Any other size returns false, so dealRowRecm never
        // sees a width that would leave its tile count at 0.
        boolean add=false;

        if (width == 200) {
            add=true;
        } else if (width == 256) {
            add=true;
        } else if (width == 405) {
            add=true;
        } else if (width == 553) {
            add=true;
        } else if (width == 1740) {
            add=true;
        }else if (width == 257) {
            if(height==160||height==257||height==375||height==376){
                //通过高度进行判断该推荐位是否该展示
                add=true;
            }
        }
        else if (width == 850||width == 851) {
            add=true;
        }

           return add;
    }

    /**
     * 该方法进行处理每行数据的最大显示个数（用于将超出数据部分进行过滤）
     */
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> dealRowRecm(HomeRecommendData.RemdListBean.RemmendListBean bean,int childRow) {

        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> data=new ArrayList<>();
        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList = bean.getContentList();
        int height = bean.getHeight();//单一值
        int width = bean.getWidth();//单一值
        // A width outside the switch would leave maxNum at 0 and trim the row to nothing; isAdd
        // keeps such rows from reaching this method.
        int maxNum=0;//默认尺寸设置为0
        switch (width){
            case 200:
                maxNum=6;
                break;

            case 256:
                maxNum=6;
                break;
            case 257:
                maxNum=6;
                if (height==376){
                    maxNum=5;
                }
                break;
            case 405:
                maxNum=4;
                break;

            case 553:
                maxNum=3;
                break;
            case 1740:
                maxNum=1;
                break;

            case 850:
            case 851:
                maxNum=2;
                break;
        }

            if(contentList!=null&&contentList.size()>0){
                // Example for width 405 (maxNum 4): six items keep only the first four, while two
                // items get two placeholder beans flagged newCreate appended. Either way the row
                // ends up with exactly maxNum tiles.
                if(contentList.size()>maxNum){
                    //超过的数据进行剔除
                    contentList = contentList.subList(0, maxNum);
                }else if(contentList.size()<maxNum){
                    //对数据进行补齐，以及占位添加的设置
                    int num=maxNum-contentList.size();
                    for (int j = 0; j < num; j++) {

                        HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean contentListBean= new HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean();
                        contentListBean.setNewCreate(true);//向其中添加一个占位数据
                        contentList.add(contentListBean);
                    }
                }

                String name = bean.getName();
                // The title tile is 1920 by 96 and carries only the row name. It is added before
                // the row's tiles and is given no row index.
                if(childRow!=0&&name!=null&&!"".equals(name)){
                    //添加标题类型的推荐
                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean contentListBean= new HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean();
                    contentListBean.setWidth(1920);
                    contentListBean.setHeight(96);
                    contentListBean.setName(name);
                    data.add(contentListBean);
                }

                // Every tile, placeholders included, is stamped with the row's width, height and
                // row number before it joins the result.
                for (int j = 0; j < contentList.size(); j++) {
                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean contentListBean=contentList.get(j);
                    //对每一个contentListBean进行关系赋值
                    contentListBean.setWidth(width);
                    contentListBean.setHeight(height);
                    contentListBean.setRow(childRow);
                    data.add(contentListBean);
                }

            }

        return data;
    }

}
