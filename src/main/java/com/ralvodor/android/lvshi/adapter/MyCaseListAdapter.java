/*
 * Binds case-order rows in nine layouts through a BaseMultiItemQuickAdapter: the constructor maps
 * item types 0 to 8 to layouts, the library picks each row's layout from the item's getItemType(),
 * and convert then fills it. convert first sets the views every layout shares (title, remark,
 * status badge), then either the fields of the row's type from its case attributes or, when those
 * are absent, the type 8 fields from the order case itself. Types 0, 1, 3, 4 and 5 add arrows that
 * expand or collapse a detail text. The three translate helpers turn 0/1 flags into localized
 * words through the stored context.
 */
package com.ralvodor.android.lvshi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.CaseOrderBean;

import java.util.List;

public class MyCaseListAdapter extends BaseMultiItemQuickAdapter<CaseOrderBean.LsBean,BaseViewHolder> {
    /**
     * Context used for every string lookup in convert and in the translate helpers; it is held for
     * the adapter's whole lifetime.
     */
    private Context context;

    /**
     * The list goes to the library base class, which owns it from here on; the type-to-layout map
     * is filled here so every type has a layout before any row is created.
     */
    public MyCaseListAdapter(Context context, List<CaseOrderBean.LsBean> orders) {
        super(orders);
        this.context = context;
        // Codes 0 to 7 match the branches of the same number in convert's attribute switch, while
        // code 8 is only filled in the branch where the case attributes are null.
        addItemType(0, R.layout.adapter_case_order_htjf);//合同纠纷
        addItemType(1, R.layout.adapter_case_order_hyjt);//婚姻纠纷
        addItemType(2, R.layout.adapter_case_order_jd);
        addItemType(3, R.layout.adapter_case_order_ldjf);//劳动争议
        addItemType(4, R.layout.adapter_case_order_gssp);
        addItemType(5, R.layout.adapter_case_order_jtsg);//交通事故
        addItemType(6, R.layout.adapter_case_order_xs);//刑事案件
        addItemType(7, R.layout.adapter_case_order_qt);//其他案件
        addItemType(8, R.layout.adapter_case_order_old);//老案子
    }

    /**
     * Runs on every bind, including rows reused for a different item, which is why status badges,
     * visibility and click listeners are set again on each call rather than once per row.
     */
    @Override
    protected void convert(final BaseViewHolder helper, CaseOrderBean.LsBean item) {
        CaseOrderBean.LsBean.CaseAttributeBean caseAttributeBean = item.getCaseAttribute();
        CaseOrderBean.LsBean.OrderCaseBean caseBean = item.getOrderCase();
        // Every later step reads caseBean, so a row without an order case is left exactly as it
        // was.
        if (caseBean == null) {
            return;
        }

        //金额下方的备注信息
        final TextView tvRemark = helper.getView(R.id.tvRemark);
        // TextUtils.isEmpty treats null as empty, so a null remark hides the view; the
        // concatenations below would otherwise show the prefix followed by the word "null".
        tvRemark.setVisibility(TextUtils.isEmpty(caseBean.getRemark()) ? View.GONE : View.VISIBLE);
        final TextView tvDes = helper.getView(R.id.tvDes);
        helper.setText(R.id.tvOrderCase, caseBean.getCaseTitle());
        // The remark prefix depends on whether case attributes exist: with them it is the
        // document-writing remark title, without them the case remark reason. The description view
        // is only set when attributes exist.
        if (caseAttributeBean != null) {
            tvDes.setText(caseBean.getCaseDes());
            tvRemark.setText(context.getString(R.string.document_writing_remark_title) + caseBean.getRemark());

        } else {
            tvRemark.setText(context.getString(R.string.case_remark_reason) + caseBean.getRemark() + "");
        }
        final TextView tvStatus = helper.getView(R.id.tvStatus);
        // Upper-casing before the switch makes matching case-insensitive, so a lower-case
        // identifier from the server lands on the same label; getStates() must not be null because
        // toUpperCase is called on it. Several identifiers share one label and one badge colour.
        switch (caseBean.getStates().toUpperCase()) {
            //对接成功
            case "201CB871-D98E-418F-8416-2FB8E3FC2800":
            case "84C6C932-EFB0-47B9-B6AB-151448F97B66":
                tvStatus.setText(context.getString(R.string.case_docking_success_title));
                tvStatus.setBackgroundResource(R.drawable.semi_radius_4dp_00c8b4);
                break;
            //对接失败
            case "854E4A30-9F16-4232-9E04-8EB443960314":
            case "973A0334-A294-4192-8705-734F17AF3A24":
                tvStatus.setText(context.getString(R.string.case_docking_fail_title));
                tvStatus.setBackgroundResource(R.drawable.semi_radius_4dp_e60050);
                break;
            //已取消
            case "678C91FE-7C91-4442-88D8-A8DB14766006":
                tvStatus.setText(context.getString(R.string.cancel_title));
                tvStatus.setBackgroundResource(R.drawable.semi_radius_4dp_808080);
                break;
            //正在对接
            case "24FB2289-0364-4882-9B60-E56B37579988":
            case "10A99037-C804-4D6C-A0FF-9A0D77957D11":
                tvStatus.setText(context.getString(R.string.case_docking_in_title));
                tvStatus.setBackgroundResource(R.drawable.semi_radius_4dp_ff9900);
                break;
            //审核中
            case "7D0DCF06-33E6-4125-B13C-CD696EDE21D9":
                tvStatus.setText(context.getString(R.string.in_audit_title));
                tvStatus.setBackgroundResource(R.drawable.semi_radius_4dp_ff9900);
                break;
            //失败,不通过
            case "31C16EB8-45C6-4465-BDAB-EDB322837763":
            case "339205E7-981B-43E9-9FF1-23E960B5F0B1"://不通过
                tvStatus.setText(context.getString(R.string.audit_fail_title));
                tvStatus.setBackgroundResource(R.drawable.semi_radius_4dp_e60050);
                break;
            //通过，审核通过
            case "97610CA6-F080-4A31-932B-57C34A8CA7D1":
            case "86351E33-BF53-41C9-ABEA-623EB648C252":
                tvStatus.setText(context.getString(R.string.audit_confirmed_title));
                tvStatus.setBackgroundResource(R.drawable.semi_radius_4dp_e60050);
                break;
            // An unrecognised state clears the text and, with resource 0, removes the background,
            // so a reused row does not keep the previous item's badge.
            default:
                tvStatus.setText("");
                tvStatus.setBackgroundResource(0);
                break;
        }
        // ivArrow is the single expand toggle for types 0, 1, 4 and 5; type 3 uses two arrows of
        // its own, and types 2, 6 and 7 leave it untouched.
        final ImageView ivArrow = helper.getView(R.id.ivArrow);
        // Without case attributes only type 8 rows get extra fields, all taken from the order
        // case; any other type keeps just the title, remark and status set above.
        if (caseAttributeBean == null) {
            if (item.getItemType() == 8) {
                final TextView tv_case_des = helper.getView(R.id.tv_case_des);
                // The description line is shown only when the order case has a non-empty
                // description.
                final boolean flag = !TextUtils.isEmpty(caseBean.getCaseDes());
                tv_case_des.setVisibility(flag ? View.VISIBLE : View.GONE);

                // The area text joins the two order-case parts with a hyphen, so parts "A" and "B"
                // give "A-B"; a null part is printed as "null" by string concatenation.
                helper.setText(R.id.tvPrice, caseBean.getCaseBiaoDi())
                        .setText(R.id.tvArea, caseBean.getCaseP() + "-" + caseBean.getCaseC())
                        .setText(R.id.tv_case_des, caseBean.getCaseDes());
            }
        }else {
            // With attributes present, the item type chooses which attribute fields fill the
            // layout; the codes are the ones registered in the constructor.
            switch (item.getItemType()) {
                //合同纠纷
                case 0:
                    // tvMaterialDetailView and tvDetail below are the same view fetched twice, and
                    // the evidence material fills both the summary field and this expandable
                    // detail.
                    final TextView tvMaterialDetailView = helper.getView(R.id.tvMaterialDetail);
                    //填充数据
                    helper
                            .setText(R.id.tvWithContract, translateHaveOrNotNumber(caseAttributeBean.getHasContract()))
                            .setText(R.id.tvPrice, caseAttributeBean.getCaseBiaodi())
                            .setText(R.id.tvArea, caseAttributeBean.getPlaceoflitigation())
                            .setText(R.id.tvMaterial, caseAttributeBean.getEvidenceMaterial())
                            .setText(R.id.tvMaterialDetail, caseAttributeBean.getEvidenceMaterial())
                            .setText(R.id.tvIsPrincipal, translateHaveOrNotNumber(caseAttributeBean.getHasConsult()));
                    //点击下拉或者上拉
                    final TextView tvDetail = helper.getView(R.id.tvMaterialDetail);
                    if (ivArrow != null) {
                        // setOnClickListener replaces any listener left from an earlier bind of
                        // this reused row. Each tap flips the detail: visible becomes gone with
                        // the arrow pointing right, gone becomes visible with the arrow pointing
                        // down.
                        ivArrow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tvDetail.getVisibility() == View.VISIBLE) {
                                    tvDetail.setVisibility(View.GONE);
                                    ivArrow.setBackgroundResource(R.drawable.icon_center_arrow_right);
                                } else {
                                    tvDetail.setVisibility(View.VISIBLE);
                                    ivArrow.setBackgroundResource(R.drawable.icon_center_arrow_down);
                                }
                            }

                        });
                    }
                    // Each bind starts the row expanded (detail shown, arrow down) when there is
                    // evidence material, or hides both when there is none. A collapse made by the
                    // user is therefore undone whenever the row is bound again.
                    if (TextUtils.isEmpty(caseAttributeBean.getEvidenceMaterial())) {
                        ivArrow.setVisibility(View.GONE);
                        tvMaterialDetailView.setVisibility(View.GONE);
                    } else {
                        ivArrow.setVisibility(View.VISIBLE);
                        tvMaterialDetailView.setVisibility(View.VISIBLE);
                        ivArrow.setBackgroundResource(R.drawable.icon_center_arrow_down);
                    }
                    break;
                //婚姻纠纷
                case 1:
                    //获取数据
                    final TextView tvDivorceDetail = helper.getView(R.id.tvDivorceDetail);
                    // Same toggle as type 0, on the divorce detail. The detail text set below is
                    // four labelled lines joined by newlines: defendant domicile, common property,
                    // common debt and children, where the last two pass through
                    // translateHaveOrNotNumber, so a flag of 1 reads as the "have" string. The
                    // tvDivorce summary is the divorce word, a hyphen and the reason; a flag of 0
                    // gives the "undivorced" string, then "-", then the reason.
                    ivArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tvDivorceDetail.getVisibility() == View.VISIBLE) {
                                tvDivorceDetail.setVisibility(View.GONE);
                                ivArrow.setBackgroundResource(R.drawable.icon_center_arrow_right);
                            } else {
                                tvDivorceDetail.setVisibility(View.VISIBLE);
                                ivArrow.setBackgroundResource(R.drawable.icon_center_arrow_down);
                            }
                        }

                    });
                    //填写了被告住所地才显示详情
                    if (!TextUtils.isEmpty(caseAttributeBean.getPlaceofdefendant())) {
                        ivArrow.setVisibility(View.VISIBLE);
                        tvDivorceDetail.setVisibility(View.VISIBLE);
                        ivArrow.setBackgroundResource(R.drawable.icon_center_arrow_down);
                    } else {
                        ivArrow.setVisibility(View.GONE);
                        tvDivorceDetail.setVisibility(View.GONE);
                    }

                    //填充数据
                    helper
                            .setText(R.id.tvOwn, translateYesOrNoNumber(caseAttributeBean.getIsYourOwn()))
                            .setText(R.id.tvDivorce, translateDivorcedNumber(caseAttributeBean.getHasDivorce()) + "-" + caseAttributeBean.getDivorceReason())
                            .setText(R.id.tvDivorceDetail, context.getString(R.string.defendant_domicile) + ":" + caseAttributeBean.getPlaceofdefendant() + "\n" + context.getString(R.string.common_property) + ":" + caseAttributeBean.getCommonproperty() + "\n" + context.getString(R.string.common_debt) + ":"+translateHaveOrNotNumber(caseAttributeBean.getHasDebt())+"\n" + context.getString(R.string.there_have_children) + ":"+translateHaveOrNotNumber(caseAttributeBean.getHasSon()));

                    break;
                // Type 2 has no expandable detail. Its three flags go through
                // translateHaveOrNotNumber, and the money value fills the price view that other
                // types use for the claim amount.
                case 2:
                    helper
                            .setText(R.id.tvDebt, translateHaveOrNotNumber(caseAttributeBean.getHasDebt()))
                            .setText(R.id.tvSignDate, translateHaveOrNotNumber(caseAttributeBean.getHasSignDate()))
                            .setText(R.id.tvIDCard, translateHaveOrNotNumber(caseAttributeBean.getHasIDcode()))
                            .setText(R.id.tvPrice, caseAttributeBean.getMoney())
                            .setText(R.id.tvWay, caseAttributeBean.getWay())
                            .setText(R.id.tvArea, caseAttributeBean.getPlaceoflitigation());

                    break;
                //劳动争议
                case 3:
                    //获取数据
                    final ImageView ivWithContractArrow = helper.getView(R.id.ivWithContractArrow);//是否签订劳动合同
                    final TextView tvWithContractDetail = helper.getView(R.id.tvWithContractDetail);//是否签订劳动合同的详情
                    // Type 3 has two independent expanders, each with its own arrow and detail
                    // view, instead of the shared ivArrow.
                    final ImageView ivArbitrationArrow = helper.getView(R.id.ivArbitrationArrow);
                    final TextView tvArbitrationDetail = helper.getView(R.id.tvArbitrationDetail);
                    // This toggle works like type 0's. The contract detail starts expanded only
                    // when getHasContract() is 0, the value translateHaveOrNotNumber shows as
                    // "nothing", and it then tells whether proof of the labour relation exists;
                    // any other value, including 1, hides the detail and its arrow.
                    ivWithContractArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tvWithContractDetail.getVisibility() == View.VISIBLE) {
                                tvWithContractDetail.setVisibility(View.GONE);
                                ivWithContractArrow.setBackgroundResource(R.drawable.icon_center_arrow_right);
                            } else {
                                tvWithContractDetail.setVisibility(View.VISIBLE);
                                ivWithContractArrow.setBackgroundResource(R.drawable.icon_center_arrow_down);
                            }
                        }
                    });
                    // The arbitration detail shows the employer address, so it starts expanded
                    // only when getPlaceWork() is non-empty, whatever value the arbitration flag
                    // shown in tvArbitration holds.
                    ivArbitrationArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tvArbitrationDetail.getVisibility() == View.VISIBLE) {
                                tvArbitrationDetail.setVisibility(View.GONE);
                                ivArbitrationArrow.setBackgroundResource(R.drawable.icon_center_arrow_right);
                            } else {
                                tvArbitrationDetail.setVisibility(View.VISIBLE);
                                ivArbitrationArrow.setBackgroundResource(R.drawable.icon_center_arrow_down);
                            }
                        }
                    });
                    //是否经过劳动仲裁
                    if (!TextUtils.isEmpty(caseAttributeBean.getPlaceWork())) {
                        tvArbitrationDetail.setVisibility(View.VISIBLE);
                        ivArbitrationArrow.setVisibility(View.VISIBLE);
                        ivArbitrationArrow.setBackgroundResource(R.drawable.icon_center_arrow_down);
                    } else {
                        tvArbitrationDetail.setVisibility(View.GONE);
                        ivArbitrationArrow.setVisibility(View.GONE);
                    }


                    //是否签订劳动合同
                    if (caseAttributeBean.getHasContract() == 0) {
                        tvWithContractDetail.setVisibility(View.VISIBLE);
                        ivWithContractArrow.setVisibility(View.VISIBLE);
                        ivWithContractArrow.setBackgroundResource(R.drawable.icon_center_arrow_down);
                    } else {
                        tvWithContractDetail.setVisibility(View.GONE);
                        ivWithContractArrow.setVisibility(View.GONE);
                    }

                    //填充数据
                    helper.setText(R.id.tvWithContract, translateHaveOrNotNumber(caseAttributeBean.getHasContract()))//是否签订合同
                            .setText(R.id.tvSocial, translateYesOrNoNumber(caseAttributeBean.getHasPaySocialSecurity()))//是否购买社保
                            .setText(R.id.tvArbitration, translateHaveOrNotNumber(caseAttributeBean.getHasLaborArbitration()))
                            .setText(R.id.tvWorkAge, caseAttributeBean.getWorkAge())//工作年限
                            .setText(R.id.tvWages, caseAttributeBean.getAvgWages())//平均月薪
                            .setText(R.id.tvWithContractDetail, context.getString(R.string.proof_labor_relations) + ":" + translateHaveOrNotNumber(caseAttributeBean.getHasWorkPaper()))
                            .setText(R.id.tvArbitrationDetail, context.getString(R.string.employer_address) + ":" + caseAttributeBean.getPlaceWork());
                    break;
                //工伤认定
                case 4:

                    //点击下拉或者上拉，获取数据
                    final TextView tvConfirmDetail = helper.getView(R.id.tvConfirmDetail);
                    // The labour capacity grade is this type's expandable detail: with an empty
                    // getWorkLevel() the arrow and the detail are both hidden, otherwise the
                    // detail starts expanded with the arrow pointing down.
                    ivArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tvConfirmDetail.getVisibility() == View.VISIBLE) {
                                tvConfirmDetail.setVisibility(View.GONE);
                                ivArrow.setBackgroundResource(R.drawable.icon_center_arrow_right);
                            } else {
                                tvConfirmDetail.setVisibility(View.VISIBLE);
                                ivArrow.setBackgroundResource(R.drawable.icon_center_arrow_down);
                            }
                        }

                    });
                    if (TextUtils.isEmpty(caseAttributeBean.getWorkLevel())) {
                        ivArrow.setVisibility(View.GONE);
                        tvConfirmDetail.setVisibility(View.GONE);
                    } else {
                        ivArrow.setVisibility(View.VISIBLE);
                        tvConfirmDetail.setVisibility(View.VISIBLE);
                        ivArrow.setBackgroundResource(R.drawable.icon_center_arrow_down);
                    }
                    //填充数据
                    helper
                            .setText(R.id.tvWithContract, translateHaveOrNotNumber(caseAttributeBean.getHasContract()))
                            .setText(R.id.tvSocial, translateYesOrNoNumber(caseAttributeBean.getHasPaySocialSecurity()))
                            .setText(R.id.tvWages, caseAttributeBean.getAvgWages())
                            .setText(R.id.tvFix, translateYesOrNoNumber(caseAttributeBean.getHasFixedOver()))
                            .setText(R.id.tvConfirm, translateYesOrNoNumber(caseAttributeBean.getHasConfirm()))
                            .setText(R.id.tvPlace, caseAttributeBean.getWorkplace())
                            .setText(R.id.tvConfirmDetail, context.getString(R.string.labor_capacity_grade) + ":" + caseAttributeBean.getWorkLevel());

                    break;
                case 5:
                    //责任比例详情
                    final TextView tvConfirmDutyProportionDetail = helper.getView(R.id.tvConfirmDutyProportionDetail);
                    // Same expand pattern, here for the duty proportion. The tvProportion field is
                    // filled from getHasInsurance(), so the proportion value itself appears only
                    // in this detail line.
                    ivArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tvConfirmDutyProportionDetail.getVisibility() == View.VISIBLE) {
                                tvConfirmDutyProportionDetail.setVisibility(View.GONE);
                                ivArrow.setBackgroundResource(R.drawable.icon_center_arrow_right);
                            } else {
                                tvConfirmDutyProportionDetail.setVisibility(View.VISIBLE);
                                ivArrow.setBackgroundResource(R.drawable.icon_center_arrow_down);
                            }
                        }

                    });
                    if (TextUtils.isEmpty(caseAttributeBean.getDutyProportion())) {
                        ivArrow.setVisibility(View.GONE);
                        tvConfirmDutyProportionDetail.setVisibility(View.GONE);
                    } else {
                        ivArrow.setVisibility(View.VISIBLE);
                        tvConfirmDutyProportionDetail.setVisibility(View.VISIBLE);
                        ivArrow.setBackgroundResource(R.drawable.icon_center_arrow_down);
                    }
                    //填充数据
                    helper
                            .setText(R.id.tvConfirm, translateHaveOrNotNumber(caseAttributeBean.getHasCofirmPaper()))
                            .setText(R.id.tvFix, translateYesOrNoNumber(caseAttributeBean.getHasFixedOver()))
                            .setText(R.id.tvPayment, caseAttributeBean.getFixedMoney())
                            .setText(R.id.tvWages, caseAttributeBean.getWages())
                            .setText(R.id.tvProportion, translateYesOrNoNumber(caseAttributeBean.getHasInsurance()))
                            .setText(R.id.tvConfirmDutyProportionDetail, context.getString(R.string.responsibility_proportion) + ":" + caseAttributeBean.getDutyProportion());

                    break;
                // Types 6 and 7 only fill fields: they have no expander, and the yes/no flags go
                // through translateYesOrNoNumber.
                case 6:
                    helper.setText(R.id.tvNeedMeet, translateYesOrNoNumber(caseAttributeBean.getHasNeedMeet()))
                            .setText(R.id.tvStep, caseAttributeBean.getStage())
                            .setText(R.id.tvQuestion, caseAttributeBean.getProblems())
                            .setText(R.id.tvNeedClose, translateYesOrNoNumber(caseAttributeBean.getIsClose()));


                    break;
                case 7:
                    helper.setText(R.id.tvProperty, translateYesOrNoNumber(caseAttributeBean.getHasRelatedToProperty()))
                            .setText(R.id.tvArea, caseAttributeBean.getPlaceoflitigation())
                            .setText(R.id.tvPrice, caseAttributeBean.getCompensation())
                            .setText(R.id.tvAccompany, translateYesOrNoNumber(caseAttributeBean.getAccompanyingNegotiation()));
                    break;

                default:
                    break;
            }
        }


    }

    /**
     * Maps 1 to the localized "yes" and 0 to "no"; any other value, for example -1 or 2, gives an
     * empty string, so an unset flag shows as blank.
     */
    private String translateYesOrNoNumber(int number) {
        if (number == 1) {
            return context.getString(R.string.yes);
        } else if (number == 0) {
            return context.getString(R.string.no);
        }
        return "";
    }

    /**
     * Same three-way mapping, using the "have" and "nothing" strings; it serves possession-style
     * flags such as contract, debt, children and the paper checks.
     */
    private String translateHaveOrNotNumber(int number) {
        if (number == 1) {
            return context.getString(R.string.have);
        } else if (number == 0) {
            return context.getString(R.string.nothing);
        }
        return "";
    }

    /**
     * Same three-way mapping, using the divorced and undivorced strings; only the type 1 divorce
     * summary calls it.
     */
    private String translateDivorcedNumber(int number) {
        if (number == 1) {
            return context.getString(R.string.divorced);
        } else if (number == 0) {
            return context.getString(R.string.undivorced);
        }
        return "";
    }


}
