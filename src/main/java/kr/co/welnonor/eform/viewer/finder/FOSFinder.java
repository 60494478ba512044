package kr.co.welnonor.eform.viewer.finder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.fos.FOS;
import kr.co.welnonor.eform.viewer.fos.Form;
import kr.co.welnonor.eform.viewer.fos.Global;
import kr.co.welnonor.eform.viewer.fos.PageTemplate;
import kr.co.welnonor.eform.viewer.fos.Parameter;

/**
 * Lookups over the FOS held here. The constructor leaves fos null, so setFos must be called before
 * any method that reads it.
 */
public class FOSFinder implements IRelease {
    private EFormViewer eFormViewer;
    private FOS fos;

    public FOSFinder(EFormViewer eFormViewer) {
        this.fos = null;
        this.eFormViewer = null;
        this.eFormViewer = eFormViewer;
    }

    /**
     * 글로벌 파라미터와 현재 문서번호의 서식 파라미터를 합쳐서, 키가 겹치는 경우 서식 파라미터를 우선한 목록을 가져온다.
     * 
     * @return
     */
    public ArrayList<Parameter> findCurrentFormParameterList() {
        ArrayList<Parameter> allParameter = new ArrayList<Parameter>();
        // Global parameters are added first so that a form parameter with the same key, added
        // next, replaces the global one in the map below.
        allParameter.addAll(this.fos.getGlobal().getParameters().getParameterList());
        allParameter.addAll(
                this.fos.getFormList().getForm(this.eFormViewer.getViewerState().getCurrentDocumentNumber()).getParameters()
                        .getParameterList());

        HashMap<String, Parameter> parameterMap = new HashMap<String, Parameter>();

        // Later puts win, so if one list repeats a key, its last parameter with that key is the
        // one kept.
        for (Parameter p : allParameter) {
            parameterMap.put(p.getKey(), p);
        }

        ArrayList<Parameter> getParameters = new ArrayList<Parameter>();

        // HashMap key order is unspecified, so the returned list does not keep the definition
        // order of the parameters.
        Set<String> pKeys = parameterMap.keySet();
        for (String key : pKeys) {
            Parameter param = parameterMap.get(key);
            getParameters.add(param);
        }

        return getParameters;
    }

    /**
     * 현재 문서번호로 찾아온 폼 객체를 반환한다.
     * 
     * @return
     */
    public Form getCurrentForm() {
        return this.fos.getFormList().getForm(this.eFormViewer.getViewerState().getCurrentDocumentNumber());
    }

    /**
     * 가져오고자 하는 문서번호에 해당하는 폼을 가져온다.
     * 
     * @param num 문서 번호
     * @return
     */
    public Form getForm(int num) {
        return this.fos.getFormList().getForm(num);
    }

    /**
     * 폼 목록의 크기를 반환한다.
     * 
     * @return
     */
    public int getFormCount() {
        return this.fos.getFormList().getFormListSize();
    }

    public FOS getFos() {
        return this.fos;
    }

    public Global getGlobal() {
        return this.fos.getGlobal();
    }

    /**
     * FOS 에 포함된 글로벌 섹션 중 페이지 템플릿 섹션 객체를 반환한다.
     * 
     * @return
     */
    public PageTemplate getGlobalPageTemplate() {
        return this.fos.getGlobal().getPageTemplate();
    }

    @Override
    public void release() {
        // eFormViewer is set only by the constructor, so after release the current-document
        // lookups cannot work again.
        this.fos = null;
        this.eFormViewer = null;
    }

    public void setFos(FOS fos) {
        this.fos = fos;
    }
}
