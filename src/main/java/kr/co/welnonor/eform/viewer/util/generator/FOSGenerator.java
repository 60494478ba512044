package kr.co.welnonor.eform.viewer.util.generator;

import java.util.ArrayList;

import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.fos.FOSEmptyException;
import kr.co.welnonor.eform.viewer.exception.fos.FOSException;
import kr.co.welnonor.eform.viewer.exception.fos.TagNotFoundException;
import kr.co.welnonor.eform.viewer.fos.FOS;
import kr.co.welnonor.eform.viewer.fos.Form;
import kr.co.welnonor.eform.viewer.fos.FormList;
import kr.co.welnonor.eform.viewer.fos.Global;
import kr.co.welnonor.eform.viewer.fos.Parameters;
import kr.co.welnonor.eform.viewer.manager.ExceptionLogManager;
import kr.co.welnonor.eform.viewer.util.FileUtility;
import kr.co.welnonor.eform.viewer.util.parser.FOSParser;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ExceptionLogOption;

import org.apache.log4j.Logger;

/**
 * FOS 클래스를 생성하는 클래스
 */
public class FOSGenerator {

    /**
     * log4j를 위한 로거
     */
    private static Logger Log = Logger.getLogger(FOSGenerator.class);

    /**
     * 뷰어 객체
     */
    private EFormViewer eFormViewer = null;


    /**
     * @param eFormViewer - FOS 생성객체를 소유한 뷰어 객체
     */
    public FOSGenerator(EFormViewer eFormViewer) {
        // The viewer supplies the context, the exception log manager and the log option used by
        // every check, so it must be non-null before any create method runs.
        this.eFormViewer = eFormViewer;
    }


    /**
     * FOS를 생성하는 과정에서 ExceptionLogManager를 통해 예외상황이 발생한 것이 있는지 체크하는 메소드
     *
     * @throws FOSException - ExceptionLogManager가 예외 상황을 가진 경우  발생
     */
    private void checkAnyExceptionOccurred() throws FOSException {
        // Turns the messages that handleException stored under LogAll into one FOSException, so
        // the document is rejected only after every tag has been checked.
        ExceptionLogManager exceptionLogManager = this.eFormViewer.getExceptionLogManager();
        if(exceptionLogManager.hasExceptionOccurred()){
            FOSException eFormException = new FOSException();
            eFormException.setErrorMessage(exceptionLogManager.getErrorMessage());
            throw eFormException;
        }
    }


    /**
     * FOS 텍스트가 유효한지 확인하는 메소드<br></br>
     * {@link FOSEmptyException}을 발생시킨다.
     *
     * @param fosString   - 문자열
     * @throws FOSEmptyException - 문자열이 비어있는 경우
     */
    private void checkFOSEmptyException(String fosString) throws FOSEmptyException {
        // Null and "" are rejected whatever the exception log option is, since there is nothing to
        // parse. Whitespace-only text still reaches the parser.
        if(fosString == null || fosString.equals("")){
            FOSEmptyException eFormException = new FOSEmptyException(eFormViewer.getContext());
            Log.error(eFormException.getMessage(), eFormException);
            throw eFormException;
        }
    }


    /**
     * FOS Class의 형식 유효성 체크하는 메소드
     *
     * @param fos - FOS 클래스 객체
     *
     * @throws EFormException - FOS에서 발생한 예외상황이 발생한 경우
     */
    private void checkFOSValid(FOS fos) throws EFormException {
        //global tag not found exception check
        Global global = fos.getGlobal();
        // Order matters. Each tag check either throws at once or, under LogAll, records a message
        // and moves on, so later checks must tolerate a null global or form list.
        // checkAnyExceptionOccurred runs last so all recorded messages are reported together.
        checkGlobalTagNotFoundException(global);

        //global tag parameters tag not found exception check
        checkGlobalParametersTagNotFoundException(global);

        //form list tag not found exception check
        FormList formList = fos.getFormList();
        checkFormListTagNotFoundException(formList);

        //form list, form tag parameters tag not found exception check
        checkFormListException(formList);

        //any exception occurred check
        checkAnyExceptionOccurred();
    }



    /**
     * 전자문서에 데이터를 채워넣는 form-list 태그, 그 하위에 form 태그, form 태그 하위에 form-get-parameters 태그의
     * 생성 여부를 체크하는 메소드
     *
     * @param formList   - form-list 태그의 wrapper 객체
     * @throws EFormException - form, form-get-parameters 태그에서 예외상황이 발생한 경우
     */
    private void checkFormListException(FormList formList) throws EFormException {

        //form-list exist check
        if(formList != null) {
            // Reached only when form-list is present; a missing one was already handled by
            // checkFormListTagNotFoundException.
            ArrayList<Form> form = formList.getFormList();


            //form tag not found exception check
            checkFormTagNotFoundException(form);

            //form tag parameters tag not found exception check
            checkFormParametersTagNotFoundException(form);
        }
    }


    /**
     * form-list 태그의 생성 여부를 체크하는 메소드
     *
     * @param formList - form-list 태그의 wrapper 객체
     * @throws EFormException  - form-list 태그가 없는 경우
     */
    private void checkFormListTagNotFoundException(FormList formList) throws EFormException {
        //form-list tag exist check
        if(formList == null){
            EFormException eFormException = new TagNotFoundException("form-list", this.eFormViewer.getContext());
            handleException(eFormException);
        }
    }


    /**
     * form 태그 하위에 form-get-parameters 태그의 생성 여부를 체크하는 메소드
     *
     * @param formArrayList - form 태그의 wrapper 객체
     * @throws EFormException - form 태그 하위에 form-get-parameters 태그가 없는 경우
     */
    private void checkFormParametersTagNotFoundException(ArrayList<Form> formArrayList) throws EFormException {
        //form tag size 가 0 일경우는 checkFormTagNotFoundException()으로 처리한다.
        if(formArrayList.size() != 0){
            // An empty list is skipped because checkFormTagNotFoundException already handled it.
            // Under LogAll every form is visited, so each form lacking form-get-parameters adds
            // its own message.
            for(Form form : formArrayList){
                //form-parameters tag not found exception check
                if(form.getFormGetParameters() == null){
                    EFormException eFormException = new TagNotFoundException("form-list/form/form-get-parameters", this.eFormViewer.getContext());
                    handleException(eFormException);
                }

                //form tag의 parameters 가 null 인 경우 빈객체를 생성해준다.
                if(form.getParameters() == null){
                    // Missing form parameters are not an error. An empty object is set so every
                    // form leaves this check with non-null parameters.
                    form.setParameters(new Parameters());
                }
            }
        }
    }


    /**
     * form 태그의 생성 여부를 체크하는 메소드
     *
     * @param formArrayList - form 태그의 wrapper 객체
     * @throws EFormException  - form 태그가 없는 경우
     */
    private void checkFormTagNotFoundException(ArrayList<Form> formArrayList) throws EFormException {
        //form tag size zero exception check
        if(formArrayList.size() == 0){
            EFormException eFormException = new TagNotFoundException("form-list/form", this.eFormViewer.getContext());
            handleException(eFormException);
        }
    }


    /**
     * global 태그 하위에 parameters 태그가 없으면 빈 객체를 설정하는 메소드
     *
     * @param global - global 태그의 wrapper 객체
     * @throws EFormException
     */
    private void checkGlobalParametersTagNotFoundException(Global global) throws EFormException {

        //global tag exist check
        if(global != null){

            //global tag parameters tag not found exception check
            if(global.getParameters() == null){
                // As with forms, a missing global parameters tag is filled with an empty object;
                // this adds no message and throws nothing.
                global.setParameters(new Parameters());
            }
        }
    }


    /**
     * global 태그의 생성 여부를 체크하는 메소드
     *
     * @param global - global 태그의 wrapper 객체
     * @throws EFormException - global 태그가 없는 경우
     */
    private void checkGlobalTagNotFoundException(Global global) throws EFormException {

        //global tag exist check
        if(global == null){
            EFormException eFormException = new TagNotFoundException("global", this.eFormViewer.getContext());
            handleException(eFormException);
        }
    }


    /**
     * 발생한 예외상황 EFormException 객체들을 처리하는 메소드<br></br>
     * EFormException 객체 내부에 설정된 메시지를 로그 파일에 출력하고, 예외 로그 옵션이 LogAll 이 아니면 예외상황을 발생시키며,
     * LogAll 이면 메시지를 ExceptionLogManager에 추가한다.
     *
     * @param eFormException   - EFormException 객체
     * @throws EFormException  - 예외 로그 옵션이 LogAll 이 아닌 경우
     */
    private void handleException(EFormException eFormException) throws EFormException {
        Log.error(eFormException.getMessage(), eFormException);

        ExceptionLogManager exceptionLogManager = this.eFormViewer.getExceptionLogManager();
        // Any option other than LogAll, including null, stops at the first problem. LogAll keeps
        // going and defers the failure to checkAnyExceptionOccurred.
        if(exceptionLogManager.getExceptionLogOption() != ExceptionLogOption.LogAll){
            throw eFormException;
        }else{
            exceptionLogManager.addErrorMessage(eFormException.getMessage());
        }
    }


    /**
     * FOS 문자열을 파일로 만드는 메소드
     *
     * @param fosString       - FOS 문자열
     * @param isVisibilleMode - 파일을 생성할 여부
     */
    private void logFOSString(String fosString, boolean isVisibilleMode) {
        if(isVisibilleMode){
            // Written before parsing, so the raw text is kept even when parsing or validation then
            // fails.
            FileUtility.writeStringAsFile(StaticVariables.FORM_VIEW_WORK_LOG_DIRECTORY, "fos.txt", fosString);
        }
    }


    /**
     * FOS 문자열로 FOS 객체를 생성하는 메소드<br></br>
     *
     * @param fosString - FOS 문자열
     * @return FOS 클래스 객체
     * @throws EFormException - TagNotFoundException 등 FormatDocument 관련 Exception
     */
    public FOS createFOS(String fosString) throws Exception {
        // This overload never writes fos.txt.
        return createFOSByString(fosString);
    }


    /**
     * FOS 문자열로 FOS 객체를 생성하는 메소드<br></br>
     *
     * @param fosString - FOS 문자열
     * @param isVisibilleMode - FOS 문자열을 파일로 남길 것인지
     * @return FOS 클래스 객체
     * @throws EFormException - TagNotFoundException 등 FormatDocument 관련 Exception
     */
    public FOS createFOS(String fosString, boolean isVisibilleMode) throws Exception {
        return createFOSByString(fosString, isVisibilleMode);
    }


    /**
     * FOS 문자열로 FOS 객체를 생성하는 메소드<br></br>
     *
     * @param fosString - FOS 문자열
     * @return FOS 클래스 객체
     * @throws EFormException - TagNotFoundException 등 FormatDocument 관련 Exception
     */
    public FOS createFOSByString(String fosString) throws EFormException {
        // false means no fos.txt is written.
        return createFOSByString(fosString,false);
    }


    /**
     * FOS 문자열로 FOS 객체를 생성하는 메소드<br></br>
     *
     * @param fosString - FOS 문자열
     * @param isVisibilleMode - FOS 문자열을 파일로 남길 것인지
     * @return FOS 클래스 객체
     * @throws EFormException - TagNotFoundException 등 FormatDocument 관련 Exception
     */
    private FOS createFOSByString(String fosString, boolean isVisibilleMode) throws EFormException {
        //fos string empty exception check
        checkFOSEmptyException(fosString);

        //fos string test (파일로 생성)
        logFOSString(fosString, isVisibilleMode);

        //fos 파싱
        FOS fos = FOSParser.createFOS(fosString, this.eFormViewer);

        //fos validation check
        checkFOSValid(fos);

        return fos;
    }


    /**
     * FOS 문자열이 담긴 파일을 읽어서 FOS 객체를 생성하는 메소드<br></br>
     * FOS 객체를 만들기위해 내부적으로 FOS 문자열을 가공하는 과정이 있다.<br></br>
     *
     * @param fosString - FOS 문자열로 이루어진 로컬 파일 경로
     * @return FOS 클래스 객체
     * @throws EFormException - FOSLoadingException, FormatDocumentException 등 FormatDocument 관련 Exception
     */
    public FOS createFOSByFilePath(String fosString) throws Exception {
        return createFOSByFilePath(fosString, false);
    }


    /**
     * FOS 문자열이 담긴 파일을 읽어서 FOS 객체를 생성하는 메소드<br></br>
     * FOS 객체를 만들기위해 내부적으로 FOS 문자열을 가공하는 과정이 있다.<br></br>
     *
     * @param fosString - FOS 문자열로 이루어진 로컬 파일 경로
     * @param isVisibilleMode - FOS 문자열을 파일로 남길 것인지
     * @return FOS 클래스 객체
     * @throws EFormException - FOSLoadingException, FormatDocumentException 등 FormatDocument 관련 Exception
     */
    public FOS createFOSByFilePath(String fosString, boolean isVisibilleMode) throws Exception {

        //string from file 로부터 FOS 객체 생성을 위한 fos string 가져온다.
        fosString = FileUtility.getStringFromPath(fosString);

        // On entry the parameter holds a file path; from here it holds the file's text. An empty
        // file is rejected as FOSEmptyException before anything is written.
        return createFOSByString(fosString, isVisibilleMode);
    }

}
